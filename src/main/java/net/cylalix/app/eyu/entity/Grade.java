/*
 * Serializable bean for a grade or class entry, filled by Gson from an array in parseJSON. list
 * can nest GradeInfo entries under a grade, and choose records selection.
 */
package net.cylalix.app.eyu.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Serializable;
import java.util.ArrayList;

/** 一个年级（或年级里的一个班：后台的年级列表每项是一个班）；list 是它的各班，choose：选中了。 */
public class Grade implements Serializable {
    private String grade;
    private String gradeName;
    private String classId;
    private String className;
    private String orgaId;
    /**
     * false for every freshly parsed entry unless the JSON carries the field.
     */
    private boolean choose;
    /**
     * Null unless the JSON has a list field or setList is called; the setter keeps the caller's
     * reference.
     */
    private ArrayList<GradeInfo> list;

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

    public ArrayList<GradeInfo> getList() {
        return list;
    }

    public void setList(ArrayList<GradeInfo> list) {
        this.list = list;
    }

    /** 后台的年级列表（JSON 数组） */
    public static ArrayList<Grade> parseJSON(String json) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Grade>, which erasure
        // would otherwise lose; malformed JSON throws JsonSyntaxException out of this method, and
        // empty input returns null.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Grade>>() { }.getType());
    }
}
