/*
 * Serializable, so it can go into an intent as the "link" extra that ClassCreateOftenGroupActivity
 * reads back with getSerializableExtra.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import java.io.Serializable;

/**
 * 分享来的一个链接：标题和地址。
 */
public class LinkBean implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after unrelated changes.
     */
    private static final long serialVersionUID = 1L;

    private String link_title;
    private String link_url;

    public String getLink_title() {
        return link_title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
