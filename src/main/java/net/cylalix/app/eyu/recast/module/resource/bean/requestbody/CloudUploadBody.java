package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

/**
 * 资源库上传（cloudUpload3）的请求正文（CourseCenterService）。还没有页面发这个请求，所以没有字段。
 */
public class CloudUploadBody {
}
