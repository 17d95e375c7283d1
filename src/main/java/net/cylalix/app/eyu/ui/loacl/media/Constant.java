/*
 * Holds the status string that stands for a successful local-media upload.
 */
package net.cylalix.app.eyu.ui.loacl.media;

/** 本地媒体上传的状态 */
public class Constant {
    public static final String UPLOAD_SUCCESS = "success";
}
