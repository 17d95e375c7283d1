package net.cylalix.app.eyu.recast.module.api.service;

/**
 * 资源网关的接口（地址 HttpActions.HOST_CMS_GATEWAY）：网盘、关注的教材。各接口由用到它的页面加上。
 */
public interface CmsGatewayService {
}
