/*
 * A Serializable group record with public fields, so callers may read them directly or through the
 * few getters. Only applyLimit has a setter.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import java.io.Serializable;

/**
 * 本地存的一个群组（教学班，表 GROUP_INFO）：编号、名称、三种大小的头像、群主、
 * 加入是否要验证（applyLimit "1" 要）、是否公开。
 */
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String groupId;
    public String groupName;
    public String groupIconLarge;
    public String groupIconMiddle;
    public String groupIconSmall;
    public String groupMasterId;
    public String applyLimit;
    public String isVisible;

    /**
     * The no-argument constructor leaves every field null.
     */
    public GroupInfo() {
    }

    /**
     * Parameter order matches the field order; mixing up the three icon sizes or the two flag
     * strings compiles silently, since they are all String.
     */
    public GroupInfo(String groupId, String groupName, String groupIconLarge, String groupIconMiddle,
                     String groupIconSmall, String groupMasterId, String applyLimit, String isVisible) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupIconLarge = groupIconLarge;
        this.groupIconMiddle = groupIconMiddle;
        this.groupIconSmall = groupIconSmall;
        this.groupMasterId = groupMasterId;
        this.applyLimit = applyLimit;
        this.isVisible = isVisible;
    }

    public String getGroupMasterId() {
        return groupMasterId;
    }

    public String getApplyLimit() {
        return applyLimit;
    }

    public void setApplyLimit(String applyLimit) {
        this.applyLimit = applyLimit;
    }

    public String getIsVisible() {
        return isVisible;
    }
}
