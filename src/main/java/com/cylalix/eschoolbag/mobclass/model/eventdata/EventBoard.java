/*
 * Carries a single finished flag, given once to the constructor.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * PC端电子板书发送完成(指令头11)
 */
public class EventBoard {

    public boolean isFinish;

    public EventBoard(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
