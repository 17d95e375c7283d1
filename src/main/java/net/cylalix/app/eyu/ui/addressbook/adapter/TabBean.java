package net.cylalix.app.eyu.ui.addressbook.adapter;

import java.io.Serializable;

/**
 * 组织架构里的一级：名称、部门编号、从顶级到它的层数。
 */
public class TabBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String detpId;
    public int pathLehth;
}
