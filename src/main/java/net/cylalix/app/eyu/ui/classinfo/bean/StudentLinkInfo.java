/*
 * A read-only Serializable record of a parent's id and name, with no setters.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import java.io.Serializable;

/**
 * 关联到学生的一位家长。
 */
public class StudentLinkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String personid;
    private String name;

    public String getPersonid() {
        return personid;
    }

    public String getName() {
        return name;
    }
}
