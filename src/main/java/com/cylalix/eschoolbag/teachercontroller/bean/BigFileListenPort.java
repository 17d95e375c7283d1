/*
 * Plain value holder for a port number and three live-stream settings (stream name, server port
 * and application name), each read and written through its getter and setter.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

public class BigFileListenPort {

    int bigFileListenPort;

    String liveStreamName;
    String liveServerPort;
    String liveApplicationName;

    /**
     * The three live-stream strings stay null until their setters are called.
     */
    public BigFileListenPort(int bigFileListenPort) {
        this.bigFileListenPort = bigFileListenPort;
    }

    /**
     * Starts with port 0 and all three strings null.
     */
    public BigFileListenPort() {

    }

    public int getBigFileListenPort() {
        return bigFileListenPort;
    }

    public void setLiveStreamName(String liveStreamName) {
        this.liveStreamName = liveStreamName;
    }

    public void setLiveServerPort(String liveServerPort) {
        this.liveServerPort = liveServerPort;
    }

    public void setLiveApplicationName(String liveApplicationName) {
        this.liveApplicationName = liveApplicationName;
    }

    public String getLiveStreamName() {
        return liveStreamName;
    }

    public String getLiveServerPort() {
        return liveServerPort;
    }

    public String getLiveApplicationName() {
        return liveApplicationName;
    }

    public void setBigFileListenPort(int bigFileListenPort) {
        this.bigFileListenPort = bigFileListenPort;
    }

    @Override
    public String toString() {
        // Only the port appears in the text; the live-stream fields are left out.
        return "BigFileListenPort [bigFileListenPort=" + bigFileListenPort + "]";
    }

}
