/*
 * Serializable bean for an article with title, body, source URL and image URLs; the shown members
 * only set these fields.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一篇可查看的图文：标题、内容、原文地址和图片地址。
 */
public class AppTeachDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String newsUrl;
    private List<String> imgList;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    /**
     * Keeps the given list reference, so later changes to that list show up here.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
