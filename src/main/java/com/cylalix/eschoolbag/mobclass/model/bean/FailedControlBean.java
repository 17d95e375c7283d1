/*
 * Carries the PC's refusal text, readable only through getMessage.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC端拒绝连接时的说明(指令头1)
 */
public class FailedControlBean {

    String message;

    public String getMessage() {
        return message;
    }
}
