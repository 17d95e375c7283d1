/*
 * Holds only the groupId of one teaching group; when Gson reads a newGroups entry into it, all
 * other keys are ignored.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 用户所在的一个教学班（登录回复的 newGroups）。
 */
public class NewGroupsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
