/*
 * Serializable data holder for one class discussion. Counts and display text are public fields,
 * and the rest sit behind getters and setters. It has no logic, so its values are only what
 * callers or deserialization put in.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;

/**
 * 一个班级讨论：讨论编号（也是它的 IM 群编号）、名称和主题，发布人，所在班级，成员（JSON 数组，
 * 字段同 db.Contact）和人数，已发言、已查看的人数。
 */
public class ClassMessageBean implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized forms readable after fields change, as long
     * as the changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String discussionId;
    public String subject;
    public String publishName;
    public int memberNumber;
    public int readNumber;
    public int lookNumber;
    private String groupName;
    private String publishId;
    private String classId;
    /** "0" 行政班，其他为教学班 */
    private String eduClass;
    /**
     * Raw JSON text. Turning it into members is left to whoever reads this field.
     */
    private String memberList;
    private boolean isAdmin;

    public String getSubject() {
        return subject;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getEduClass() {
        return eduClass;
    }

    public void setEduClass(String eduClass) {
        this.eduClass = eduClass;
    }

    public String getMemberList() {
        return memberList;
    }

    public void setMemberList(String memberList) {
        this.memberList = memberList;
    }

    /** 当前用户是不是这个讨论的管理者（可以短信提醒） */
    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }
}
