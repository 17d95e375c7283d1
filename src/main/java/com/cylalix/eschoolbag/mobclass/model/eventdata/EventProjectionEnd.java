/*
 * Carries a single end flag, given once to the constructor.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * PC端结束投影(指令头0xc9)
 */
public class EventProjectionEnd {

    public boolean isEnd;

    public EventProjectionEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
