/*
 * Serializable bean for one address-book row, either a person or a group.
 * ContactEducator.comparator orders these rows by pinYin, and zimu carries the letter shown as the
 * section heading. Several fields have setters only.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 通讯录里的一个人（或一个群）：编号、名字、类型、拼音和首字母（zimu，分组的标题），电话、头像、状态；
 * 群的一行 isGroup 为 1，open 为公开群。通讯录接口回复的字段名即这些。
 */
public class Contact implements Serializable {

    /**
     * A fixed id keeps serialized contacts readable when the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String personId;
    private String name;
    private String userType;
    private String pinYin;
    private String zimu;
    private String mobnum;
    private String photo;
    private String state;
    /**
     * An int flag rather than a boolean; only a setter is exposed here.
     */
    private int isGroup;
    /**
     * Defaults to false when the reply omits it.
     */
    private boolean open;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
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

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getZimu() {
        return zimu;
    }

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
