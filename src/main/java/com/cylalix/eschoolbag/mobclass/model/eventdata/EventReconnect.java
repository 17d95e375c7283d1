/*
 * MainSocket posts 1 before each retry and 2 when it stops retrying.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * 重连状态：1正在重连 2重连失败不再连接
 */
public class EventReconnect {

    public int status;

    public EventReconnect(int status) {
        this.status = status;
    }
}
