/*
 * Carries only a received flag; the port itself is read from AppData.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * 收到PC端大文件端口信息(指令头2)，端口已存入AppData
 */
public class EventLocalIP {

    public boolean isReceived;

    public EventLocalIP(boolean isReceived) {
        this.isReceived = isReceived;
    }
}
