/*
 * Fixed at construction and read only through getters. MainSocket dials classIp on the remote
 * control port, and sendData refuses listed commands while authorized is false.
 */
package com.cylalix.eschoolbag.mobclass.service.heartbeat.bean;

/**
 * 心跳中听到的课堂：PC的IP(心跳包来源)、遥控指令端口、是否授权、PC端软件版本
 */
public class ClassSuperBean {

    String classIp;
    int remoteControlCommandListenPort;
    boolean authorized;
    String teacherSoftwareVersion;

    public ClassSuperBean(String classIp, int remoteControlCommandListenPort, boolean authorized, String teacherSoftwareVersion) {
        this.classIp = classIp;
        this.remoteControlCommandListenPort = remoteControlCommandListenPort;
        this.authorized = authorized;
        this.teacherSoftwareVersion = teacherSoftwareVersion;
    }

    /**
     * ConnectThread reads this and the port each time it opens a new socket.
     */
    public String getClassIp() {
        return classIp;
    }

    public int getRemoteControlCommandListenPort() {
        return remoteControlCommandListenPort;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getTeacherSoftwareVersion() {
        return teacherSoftwareVersion;
    }
}
