/*
 * Plain serializable bean with three string fields and standard accessors; with no
 * serialVersionUID declared, Java computes a default one from the class.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** 一条精彩活动：标题、内容、网页地址。 */
public class ExcitingActivity implements Serializable {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
