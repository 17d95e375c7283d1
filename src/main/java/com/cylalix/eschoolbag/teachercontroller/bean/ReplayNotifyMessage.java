/*
 * Wraps a reply status string, which is set only in the constructor and has no getter.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

/**
 * PC回复通知，msg为状态
 */
public class ReplayNotifyMessage {

    private String msg;

    public ReplayNotifyMessage(String msg) {
        this.msg = msg;
    }

}
