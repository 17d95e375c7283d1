/*
 * Serializable attachment with three String fields and plain accessors. No field is checked, so a
 * link entry differs from a file only by its fileExt value.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;

/** 讨论发言的一个附件：地址、名称和扩展名（分享的链接为 "url"）。 */
public class MsgAttachmentBean implements Serializable {

    /**
     * A fixed serial version keeps serialized forms readable when compatible changes are made.
     */
    private static final long serialVersionUID = 1L;

    private String attachUrl;
    private String attachName;
    private String fileExt;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }
}
