/*
 * Hands out Retrofit service proxies for the app's backends. Each getter asks the shared
 * RetrofitClient for the Retrofit bound to one base address and creates the requested interface
 * from it. Apart from its single lazily created instance the class keeps no state, so the getters
 * can be called in any order, and each call returns a freshly created proxy. Contact and dept
 * share AAM_URL, and the two register getters take the base address from the caller.
 */
package net.cylalix.app.eyu.recast.module.api;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.RetrofitClient;
import net.cylalix.app.eyu.recast.module.api.service.ChooseService;
import net.cylalix.app.eyu.recast.module.api.service.CmsGatewayService;
import net.cylalix.app.eyu.recast.module.api.service.ContactService;
import net.cylalix.app.eyu.recast.module.api.service.CourseCenterService;
import net.cylalix.app.eyu.recast.module.api.service.DeptService;
import net.cylalix.app.eyu.recast.module.api.service.FindService;
import net.cylalix.app.eyu.recast.module.api.service.RegisterService;
import net.cylalix.app.eyu.recast.module.api.service.WorkBenchService;
import net.cylalix.app.eyu.ui.review.IReviewService;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * 各接口服务。
 */
public class HttpApi {

    /**
     * The one shared instance. It is created on the first call to Instanse and never reset.
     */
    private static HttpApi instance;

    /**
     * Synchronized so that two threads hitting the first call together cannot each build their own
     * instance.
     */
    public static synchronized HttpApi Instanse() {
        if (instance == null) {
            instance = new HttpApi();
        }
        return instance;
    }

    /** 注册、登录的服务，url 是它的地址 */
    public RegisterService getRegisterService(String url) {
        // The caller's url is handed straight to getRetrofit, so the base address for these calls
        // is chosen per call rather than fixed here.
        return RetrofitClient.getInstanse().getRetrofit(url).create(RegisterService.class);
    }

    /** 通讯录（contact7）的服务 */
    public ContactService getContactService() {
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.AAM_URL).create(ContactService.class);
    }

    /** 选人、群组的服务，为 user 办的事（请求带上的用户和平台字段由 HeaderInterceptor 加） */
    public ChooseService getChooseApi(JyUser user) {
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.GATEWAY_URL).create(ChooseService.class);
    }

    /** 资源网关的服务 */
    public CmsGatewayService getCmsGatewayService() {
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.HOST_CMS_GATEWAY).create(CmsGatewayService.class);
    }

    /** 资源库（课程中心 res-course）的服务 */
    public CourseCenterService getCourseCenterService() {
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.HOST_WORK_CLOUD).create(CourseCenterService.class);
    }

    /** 阅卷服务（评分、涂鸦），请求带阅卷的 appToken */
    public IReviewService getReviewService() {
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.REVIEW_URL).create(IReviewService.class);
    }

    /** 注册、绑定孩子的服务（aamif），url 是它的地址 */
    public RegisterService getRegisterService2(String url) {
        // Same body as getRegisterService: the same interface built on a base address the caller
        // supplies.
        return RetrofitClient.getInstanse().getRetrofit(url).create(RegisterService.class);
    }

    /** 工作台的服务：班级的加入设置 */
    public WorkBenchService getWorkBenchService() {
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.WORKBENCH_URL).create(WorkBenchService.class);
    }

    /** 发现（空间头像）的服务 */
    public FindService getFindService() {
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.FIND_URL).create(FindService.class);
    }

    /** 部门的服务 */
    public DeptService getDeptService() {
        // Shares AAM_URL with getContactService, so both interfaces resolve their relative paths
        // against the same host.
        return RetrofitClient.getInstanse().getRetrofit(HttpActions.AAM_URL).create(DeptService.class);
    }
}
