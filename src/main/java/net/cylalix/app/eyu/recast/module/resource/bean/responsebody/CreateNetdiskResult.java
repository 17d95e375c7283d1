package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

/**
 * 开通网盘的回复：结果码 "000000" 开通了，"01001403" 早已开通。
 */
public class CreateNetdiskResult extends BaseResponseResult {
}
