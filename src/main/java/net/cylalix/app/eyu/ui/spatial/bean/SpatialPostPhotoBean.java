/*
 * Holds one uploaded image's address, taken from its fileSrc field.
 */
package net.cylalix.app.eyu.ui.spatial.bean;

/**
 * 上传的图片（Gson）：fileSrc 是它的地址（完整地址或文章服务的相对路径）。
 */
public class SpatialPostPhotoBean {

    public String fileSrc;
}
