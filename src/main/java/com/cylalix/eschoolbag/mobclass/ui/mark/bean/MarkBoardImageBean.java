/*
 * Read-only image record exposed through three getters. Its size is a long, unlike the int
 * fileSize in SendFileInfo.
 */
package com.cylalix.eschoolbag.mobclass.ui.mark.bean;

/**
 * 板书图片：图片MD5(本地文件名)、页序号、图片字节数
 */
public class MarkBoardImageBean {

    String boardMD5;
    int index;
    long boardImageSize;

    public String getBoardMD5() {
        return boardMD5;
    }

    public int getIndex() {
        return index;
    }

    public long getBoardImageSize() {
        return boardImageSize;
    }
}
