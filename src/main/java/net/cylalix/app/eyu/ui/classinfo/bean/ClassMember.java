/*
 * Holds one class member as a Serializable record, so it can travel in intents and bundles. It has
 * plain getters and setters and a static conversion into the address-book Contact.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import net.cylalix.app.eyu.db.Contact;

import java.io.Serializable;

/**
 * 教学班的一个成员（表 CLASS_MEMBER）：成员编号、所在群组、名字、用户类型。
 */
public class ClassMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String personId;
    private String groupId;
    private String name;
    private String userType;

    /**
     * Nothing is checked here; any field may be null.
     */
    public ClassMember(Long id, String personId, String groupId, String name, String userType) {
        this.id = id;
        this.personId = personId;
        this.groupId = groupId;
        this.name = name;
        this.userType = userType;
    }

    /** 成员作为通讯录的联系人（班级是所在群组） */
    public static Contact convertToContact(ClassMember member) {
        // Copies personId, name and userType, and stores groupId as the contact's class id. id is
        // not carried over, and the Contact's other fields keep whatever a new Contact starts
        // with.
        Contact contact = new Contact();
        contact.setPersonId(member.personId);
        contact.setClassid(member.groupId);
        contact.setName(member.name);
        contact.setUserType(member.userType);
        return contact;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
