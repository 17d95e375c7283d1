/*
 * Mutable contact record with seven private fields, each with a getter and a setter, plus a
 * no-argument constructor and one that takes every field in declaration order.
 */
package net.cylalix.app.eyu.db;

import java.io.Serializable;

/**
 * 联系人（班级成员）：greenDAO 3 的表 CONTACT（recast.db.greendao.ContactDao），讨论组成员 JSON 也按这些字段名解析。
 */
public class Contact implements Serializable {

    /**
     * Fixed, so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only field that is not a string; it is boxed, so it may be null.
     */
    private Long id;
    /**
     * personId, classid and the other strings are stored exactly as given, and nothing in this
     * class checks their format.
     */
    private String personId;
    private String classid;
    private String name;
    private String userType;
    private String mobnum;
    private String loginPlatformCode;

    public Contact() {
    }

    /**
     * Arguments follow the field declaration order and are stored unchanged, so nulls go straight
     * into the fields.
     */
    public Contact(Long id, String personId, String classid, String name, String userType, String mobnum,
                   String loginPlatformCode) {
        this.id = id;
        this.personId = personId;
        this.classid = classid;
        this.name = name;
        this.userType = userType;
        this.mobnum = mobnum;
        this.loginPlatformCode = loginPlatformCode;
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

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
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

    public String getMobnum() {
        return mobnum;
    }

    public void setMobnum(String mobnum) {
        this.mobnum = mobnum;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    public void setLoginPlatformCode(String loginPlatformCode) {
        this.loginPlatformCode = loginPlatformCode;
    }
}
