/*
 * Holds a class id and display name as a serializable pair, with plain accessors and no checks on
 * either value.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 作业发给的一个班级。
 */
public class WorkClassBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
