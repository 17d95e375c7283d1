/*
 * MainSocket.setConnected posts this on every call, even when the state did not change.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * 与PC端的连接状态变化
 */
public class EventConnectStatus {

    public boolean isConnected;

    public EventConnectStatus(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
