/*
 * Retrofit interface for uploading and fetching avatars. Every request takes a full address built
 * by the caller through @Url, so no path is fixed here. The upload's reply is read into
 * UploadResult.
 */
package net.cylalix.app.eyu.recast.module.api.service;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 发现（空间头像）服务的接口（地址 HttpActions.FIND_URL），地址由调用方拼好。
 */
public interface FindService {

    /** 上传头像（url 带 userid、ukey、sessionid、avatar_type），正文是图片；回复 {code}，成功时是 R.string.response_ok */
    @POST
    Flowable<UploadResult> uploadImgs(@Url String url, @Body RequestBody file);

    /** 头像的地址（url 带 id、type、size），回复是地址的文字 */
    @GET
    Flowable<ResponseBody> getImags(@Url String url);

    /** 上传的回复 */
    class UploadResult {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
