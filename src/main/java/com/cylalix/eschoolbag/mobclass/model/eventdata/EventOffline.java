/*
 * MainSocket posts this with true on a receive timeout and before each reconnect attempt.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * 与PC端断开(下课、被挤下线、超时或重连中)
 */
public class EventOffline {

    public boolean isOffline;

    public EventOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }
}
