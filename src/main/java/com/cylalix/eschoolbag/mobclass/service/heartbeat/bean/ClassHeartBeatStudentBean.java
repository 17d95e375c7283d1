/*
 * Only the id and name have getters; AppData.getSNameById uses them to find a student's name.
 */
package com.cylalix.eschoolbag.mobclass.service.heartbeat.bean;

/**
 * 课堂学生：学生id、姓名、组id、组名
 */
public class ClassHeartBeatStudentBean {

    String sId;
    String sName;
    String gId;
    String gName;

    public String getsId() {
        return sId;
    }

    public String getsName() {
        return sName;
    }
}
