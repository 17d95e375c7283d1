package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

/**
 * 精品课程列表（courseBoutiqueList）的回复（CourseCenterService）。还没有页面发这个请求，所以只有结果码。
 */
public class CourseBoutiqueListResult extends BaseResponseResult {
}
