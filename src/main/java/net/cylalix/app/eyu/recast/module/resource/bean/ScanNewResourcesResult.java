package net.cylalix.app.eyu.recast.module.resource.bean;

/**
 * 扫到的新资源（手机里新的图片、文件）。资源页只留着这个类型的字段，还没有用到它的内容。
 */
public class ScanNewResourcesResult {
}
