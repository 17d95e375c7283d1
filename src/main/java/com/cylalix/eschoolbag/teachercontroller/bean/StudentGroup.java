/*
 * Pairs a group name with its students. The list is stored and returned as the same reference, so
 * a change made through getStudents is seen by whoever built the group.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;

import java.util.List;

/**
 * 一个小组及其学生
 */
public class StudentGroup {

    private String groupName;
    private List<studentList> students;

    public StudentGroup(String groupName, List<studentList> students) {
        this.groupName = groupName;
        this.students = students;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<studentList> getStudents() {
        return students;
    }

}
