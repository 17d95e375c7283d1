/*
 * Holds one member's id, name and type, readable only through getters, plus a choose flag that
 * starts false and is flipped with setChoose when the member is picked.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 班级（机构）的一个成员：编号、姓名、用户类型，是否被选中。
 */
public class OrganizeMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private String personid;
    private String name;
    private String usertype;
    private boolean choose;

    public String getPersonid() {
        return personid;
    }

    public String getName() {
        return name;
    }

    public String getUsertype() {
        return usertype;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
