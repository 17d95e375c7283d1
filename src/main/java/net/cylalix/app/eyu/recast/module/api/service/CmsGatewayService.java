package net.cylalix.app.eyu.recast.module.api.service;

import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CreateNetdiskBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CreateNetdiskResult;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 资源网关的接口（地址 HttpActions.HOST_CMS_GATEWAY）：网盘、关注的教材。各接口由用到它的页面加上。
 */
public interface CmsGatewayService {

    /** 开通网盘（HttpActions.NETDISK_CREATE_NETDISK）：回复 "000000" 开通了，"01001403" 早已开通 */
    @POST("/cms-gateway/createNetdisk")
    Flowable<CreateNetdiskResult> createNetdisk(@Body CreateNetdiskBody body);
}
