package net.cylalix.app.eyu.recast.module.api.service;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.ui.classinfo.bean.DeptTreeInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 部门的接口（地址 HttpActions.AAM_URL）。
 */
public interface DeptService {

    /** 用户 personId 所在部门的路径：{code:200, data:[[{id, name}]]} */
    @GET("aamif/rest/dept/tree")
    Flowable<DeptTreeInfo> getDeptTree(@Query("personId") String personId, @Query("loginPlatformCode") String loginPlatformCode);
}
