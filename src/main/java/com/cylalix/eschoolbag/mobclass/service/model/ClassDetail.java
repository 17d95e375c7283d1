/*
 * Holds the class details the PC sends: an outer object wraps a ClassDetailedInfo, and its
 * studentList carries the students. Both getters return null when their field was never set.
 */
package com.cylalix.eschoolbag.mobclass.service.model;

import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;

import java.util.List;

/**
 * PC端发来的班级详情(指令头5)：学生列表
 */
public class ClassDetail {

    ClassDetailedInfo classDetailedInfo;

    public ClassDetailedInfo getClassDetailedInfo() {
        return classDetailedInfo;
    }

    public static class ClassDetailedInfo {

        List<ClassHeartBeatStudentBean> studentList;

        public List<ClassHeartBeatStudentBean> getStudentList() {
            return studentList;
        }
    }
}
