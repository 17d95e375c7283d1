/*
 * Carries one class of a grade as six plain string fields plus a choose flag, read and written
 * only through getters and setters with no parsing or checks between them. A new instance starts
 * with choose false, so the class counts as unselected until setChoose(true) is called. Being
 * Serializable, the whole object goes through Java serialization with the flag included.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** 年级里的一个班；choose：选中了。 */
public class GradeInfo implements Serializable {
    private String grade;
    private String gradeName;
    private String classId;
    private String className;
    private String gradeClass;
    private String orgaId;
    /**
     * Nothing here resets the flag, so a reused object keeps its last selection.
     */
    private boolean choose;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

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

    public String getGradeClass() {
        return gradeClass;
    }

    public void setGradeClass(String gradeClass) {
        this.gradeClass = gradeClass;
    }

    public String getOrgaId() {
        return orgaId;
    }

    public void setOrgaId(String orgaId) {
        this.orgaId = orgaId;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
