/*
 * Serializable bean for one class. classId and className are private with accessors, while the
 * remaining fields are public and read directly.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 用户所在的一个班级（登录回复的 classEntitys）：班级编号、名称、班徽，类型（0 普通班级，其他为教学班），
 * 班主任和创建人。
 */
public class ClassEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String classId;
    private String className;
    public String flagpic;
    /**
     * An absent value is 0, which is the ordinary-class case.
     */
    public int selectedClassType;
    public String headTeacherId;
    public String createPersonId;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
