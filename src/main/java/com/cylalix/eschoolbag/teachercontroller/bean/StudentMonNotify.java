/*
 * Wraps a student-demo notice string, which is set in the constructor and read back through
 * getMsg.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

/**
 * 学生演示通知(指令头164)，msg为"true"
 */
public class StudentMonNotify {

    private String msg;

    public StudentMonNotify(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
