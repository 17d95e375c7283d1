package net.cylalix.app.eyu.recast.module.api.service;

import retrofit2.http.Query;
import retrofit2.http.GET;
import net.cylalix.app.eyu.ui.settings.bean.MyTextbookListInfo;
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

    /** 用户 personId 关注的教材：{result, resultDesc, data:{textbookList:[{textbookId, textbookName}]}} */
    @GET("/cms-gateway/concernTextbookList")
    Flowable<MyTextbookListInfo> getConcernTextbookList(@Query("personId") String personId);
}
