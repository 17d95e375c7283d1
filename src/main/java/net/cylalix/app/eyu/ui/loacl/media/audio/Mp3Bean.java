/*
 * Serializable holder pairing an audio file's name and path with an optional resource id, resource
 * type and attached ResourcesBean. The fields are public, so callers may set them directly as well
 * as through the constructors.
 */
package net.cylalix.app.eyu.ui.loacl.media.audio;

import java.io.Serializable;

import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

public class Mp3Bean implements Serializable{

    public String fileName;
    public String filePath;
    public String resourcId;
    public int resourceType;
    public ResourcesBean resBean;
    public String tipText;

    public Mp3Bean() {
    }

    public Mp3Bean(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public Mp3Bean(String fileName, String filePath, String resourceId) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.resourcId = resourceId;
    }

    /**
     * Fields a constructor omits keep Java defaults: null strings and a resourceType of 0. No
     * constructor sets resBean or tipText.
     */
    public Mp3Bean(String fileName, String filePath, String resourceId,int resourceType) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.resourcId = resourceId;
        this.resourceType=resourceType;
    }
    public ResourcesBean getResBean() {
        return resBean;
    }

    public void setResBean(ResourcesBean resBean) {
        this.resBean = resBean;
    }
}
