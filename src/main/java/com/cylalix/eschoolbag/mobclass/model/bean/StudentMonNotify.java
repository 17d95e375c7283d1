/*
 * Wraps one message string in a public field set at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * 学生演示通知(指令头0xa4)，msg为"true"
 */
public class StudentMonNotify {

    public String msg;

    public StudentMonNotify(String msg) {
        this.msg = msg;
    }
}
