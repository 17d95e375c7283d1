/*
 * Holds a list of image addresses as one Serializable object; urls is null until setUrls is
 * called, and the list given is stored as is.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一组要查看的图片的地址。
 */
public class ImagePackage implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
