package net.cylalix.app.eyu.recast.module.api.service;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 工作台的接口（地址 HttpActions.WORKBENCH_URL）：班级的加入设置。回复 {result, desc, ...}。
 */
public interface WorkBenchService {

    /** 班级能否申请加入：groupId, loginPlatformCode, platformCode, groupType；回复 joinStatus（"1" 允许） */
    @POST("workbench/group/getJoinInfo")
    Flowable<ResponseBody> getGroupJoinInfo(@Body Map<String, Object> request);

    /** 设班级能否申请加入：同上，加 joinStatus（1 允许，0 不允许） */
    @POST("workbench/group/setJoin")
    Flowable<ResponseBody> setGroupJoin(@Body Map<String, Object> request);
}
