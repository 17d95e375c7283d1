/*
 * MainSocket posts this with a message on a receive timeout.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * 退出课堂，message为提示文字(可为空)
 */
public class EventQuit {

    public boolean isQuit;
    public String message;

    public EventQuit(boolean isQuit) {
        this.isQuit = isQuit;
    }

    /**
     * Returns this, so it chains onto the constructor.
     */
    public EventQuit setMessage(String message) {
        this.message = message;
        return this;
    }
}
