/*
 * Plain entity holding one row of the GROUP table. GroupDao builds it from cursor rows through the
 * six-argument constructor, and reads it back through the getters when binding insert and update
 * statements.
 */
package net.cylalix.app.eyu.db;

/**
 * 我在的一个群（本地数据库的表 GROUP，由 im.task.MsgGroupTask 从 IM 服务取来）：群编号、群名，
 * isOpen 为 true 是群（公开群），false 是讨论组；photo 群头像地址，state 群的状态。
 */
public class Group {

    /**
     * Row key; null until the row is inserted, after which GroupDao.updateKeyAfterInsert sets it
     * to the SQLite row id.
     */
    private Long id;
    private String groupId;
    private String groupName;
    private boolean isOpen;
    private String photo;
    private String state;

    public Group() {
    }

    /**
     * Argument order matches the column order in GroupDao.Properties, which readEntity relies on.
     */
    public Group(Long id, String groupId, String groupName, boolean isOpen, String photo, String state) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.isOpen = isOpen;
        this.photo = photo;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
