/*
 * Holds a video's file name, byte size and block size. The name-only constructor leaves both sizes
 * at 0.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

/**
 * 发送视频信息/取消上传的参数：文件名、文件大小、每块字节数
 */
public class SendVideo {

    String fileName;
    int fileSize;
    int blockSize;

    public SendVideo(String fileName) {
        this.fileName = fileName;
    }

    public SendVideo(String fileName, int fileSize, int blockSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.blockSize = blockSize;
    }

}
