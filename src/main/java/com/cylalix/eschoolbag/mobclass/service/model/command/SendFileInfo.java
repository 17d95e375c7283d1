/*
 * Describes a file before its blocks are sent. UploadEngine fills it with the final name, the file
 * length cast to int, and BLOCK_SIZE.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

/**
 * 向PC端大文件端口发送文件前的文件信息：文件名、文件大小、每块字节数
 */
public class SendFileInfo {

    String fileName;
    int fileSize;
    int blockSize;

    public SendFileInfo(String fileName, int fileSize, int blockSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.blockSize = blockSize;
    }
}
