/*
 * Wraps one status string in a public field set at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC回复通知(提交答案等)，msg为状态
 */
public class ReplayNotifyMessage {

    public String msg;

    public ReplayNotifyMessage(String msg) {
        this.msg = msg;
    }
}
