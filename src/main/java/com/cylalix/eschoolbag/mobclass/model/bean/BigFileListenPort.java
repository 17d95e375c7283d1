/*
 * Four package-private fields with no setters; only the big-file port can be read from outside.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC端大文件接收端口及直播信息(指令头2)
 */
public class BigFileListenPort {

    int bigFileListenPort;
    String liveStreamName;
    String liveServerPort;
    String liveApplicationName;

    public int getBigFileListenPort() {
        return bigFileListenPort;
    }
}
