package net.cylalix.app.eyu.recast.module.api;

import net.cylalix.app.eyu.recast.http.RetrofitClient;
import net.cylalix.app.eyu.recast.module.api.service.RegisterService;

/**
 * 各接口服务。
 */
public class HttpApi {

    private static HttpApi instance;

    public static synchronized HttpApi Instanse() {
        if (instance == null) {
            instance = new HttpApi();
        }
        return instance;
    }

    /** 注册、登录的服务，url 是它的地址 */
    public RegisterService getRegisterService(String url) {
        return RetrofitClient.getInstanse().getRetrofit(url).create(RegisterService.class);
    }
}
