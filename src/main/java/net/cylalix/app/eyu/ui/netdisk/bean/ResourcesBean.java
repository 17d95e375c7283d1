/*
 * Carries one netdisk resource's ids, file details and links as a Serializable object. Some fields
 * have only setters and some only getters, so the Java code reads back only the ids, title, file
 * details and download url.
 */
package net.cylalix.app.eyu.ui.netdisk.bean;

import java.io.Serializable;

/**
 * 网盘（资源库）里的一个资源：编号 resId、内容编号 contentId、文件编号 fid，标题、扩展名、大小、MD5，
 * 下载地址、网页预览地址 html4Path，格式和资源类型。
 */
public class ResourcesBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable after compatible changes,
     * and changing it makes those copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String resId;
    private String contentId;
    private String fid;
    private String title;
    private String fileExt;
    /**
     * A long, so lengths beyond the int range still fit.
     */
    private long fileLength;
    private String fileMd5;
    private String downUrl;
    private String html4Path;
    private String format;
    private int resourceType;

    /**
     * resId can be set but not read here, while contentId has no setter and only gets a value
     * through deserialization.
     */
    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * html4Path, format and resourceType have setters only, so Java code can never read them back
     * from this class.
     */
    public void setHtml4Path(String html4Path) {
        this.html4Path = html4Path;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
