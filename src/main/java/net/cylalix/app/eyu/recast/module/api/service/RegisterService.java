package net.cylalix.app.eyu.recast.module.api.service;

import retrofit2.http.Url;
import retrofit2.http.GET;
import net.cylalix.app.eyu.ui.register.model.ApplyListResponse;
import java.util.HashMap;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 注册、登录的接口（地址 HttpActions.EDU_MESSAGER）。
 */
public interface RegisterService {

    /**
     * 账号密码登录：studentCanLogin、username、password、loginPlatformCode、platformCode
     * （及之前的 usessionid），回复是用户的 JSON（JyUser.parseJSON），result 为 "000000" 时成功。
     */
    @POST("dataService/mockLogin.action")
    Flowable<ResponseBody> mocklogin(@Body HashMap<String, Object> map);

    /** 关联的孩子（url 如 "aamif/rest/linked/<用户编号>?start=0&end=100"）：{result, list:[{personid, name, account}]} */
    @GET
    Flowable<ApplyListResponse> queryLinked(@Url String url);
}
