/*
 * Carries only whether the timer command is a reset.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * PC端计时器命令(指令头0x3c)
 */
public class EventTimer {

    public boolean isReset;

    public EventTimer(boolean isReset) {
        this.isReset = isReset;
    }
}
