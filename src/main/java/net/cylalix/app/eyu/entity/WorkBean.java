/*
 * Describes one homework attachment as a serializable bean with plain getters and setters.
 * extraType picks the attachment kind by the codes in the class comment.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 发作业时的一个附件：类型（1 图片，2 录音，3 视频）、上传后的资源 id、本地路径、录音的时长文字。
 */
public class WorkBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances written earlier readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int extraType;
    private String resourceId;
    private String url;
    /**
     * voice_lenght holds the recording length as text, not as a number.
     */
    private String voice_lenght;

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVoice_lenght() {
        return voice_lenght;
    }

    public void setVoice_lenght(String voice_lenght) {
        this.voice_lenght = voice_lenght;
    }
}
