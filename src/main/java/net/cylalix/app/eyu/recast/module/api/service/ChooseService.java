package net.cylalix.app.eyu.recast.module.api.service;

/**
 * 选人、群组的接口（开放网关 HttpActions.GATEWAY_URL）：群组信息、成员、学生的家长关联。各接口由用到它的页面加上。
 */
public interface ChooseService {
}
