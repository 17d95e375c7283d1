/*
 * Bundles a group's id, name, manager name and members for the group QR page; the constructor
 * fixes every value, and afterwards they are only read through getters.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;

import net.cylalix.app.eyu.db.Contact;

/** 群二维码页要的群：群编号、群名、群主的名字和成员。 */
public class GroupQrBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String name;
    private String groupManagerName;
    private ArrayList<Contact> memberList;

    public GroupQrBean(String groupId, String name, String groupManagerName, ArrayList<Contact> memberList) {
        this.groupId = groupId;
        this.name = name;
        this.groupManagerName = groupManagerName;
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getMemberList; serializing this object also needs every Contact in it to be
        // serializable.
        this.memberList = memberList;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getGroupManagerName() {
        return groupManagerName;
    }

    public ArrayList<Contact> getMemberList() {
        return memberList;
    }
}
