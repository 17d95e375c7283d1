/*
 * Holds the details of one chosen cloud-disk resource as plain fields, each set on its own through
 * a setter, with no checks between them.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** 选好的一个网盘资源。 */
public class ResInfo implements Serializable {
    private String resId;
    private String title;
    private String fileExt;
    /**
     * A long, so sizes beyond the int range fit; it stays 0 until setFileLength is called.
     */
    private long fileLength;
    private String fid;
    private String md5;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Public and without accessors, so it is read and written directly; it starts null.
     */
    public String downUrl;
}
