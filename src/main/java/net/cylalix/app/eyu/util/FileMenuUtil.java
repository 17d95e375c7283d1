/*
 * Saves a link into the user's cloud drive by posting a JSON body to the drive gateway, then shows
 * a toast with the outcome.
 */
package net.cylalix.app.eyu.util;

import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http2.ApiRequest;
import net.cylalix.app.eyu.recast.http2.ApiResponse;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

/** 网盘里的文件操作 */
public class FileMenuUtil {

    /** 把链接 url（标题 title）存进我的网盘（资源类型 url） */
    @SuppressWarnings("unchecked")
    public static void saveLinkResToNetdisk(LifecycleProvider provider, String url, String title) {
        JyUser user = EyuApplication.I.getJyUser();
        JsonObject body = new JsonObject();
        // With no signed-in user, the body is still sent, with an empty userId.
        body.addProperty("userId", user == null ? "" : user.getPersonid());
        body.addProperty("title", title);
        body.addProperty("fileExt", "url");
        body.addProperty("downUrl", url);
        // Generics are erased, so this cast cannot fail at run time; it only adapts the raw
        // provider to the type ApiRequest.build takes.
        ApiRequest.build((LifecycleProvider<ActivityEvent>) provider)
                .url(HttpActions.NETDISK_CMS_GATEWAY, "/cms-gateway/createDiskResource")
                .postJson(body.toString()).noConvert()
                .listener(new ApiRequest.CallBack<Object>() {
                    @Override
                    public void onResult(ApiResponse<Object> response) {
                        // noConvert leaves the reply as raw text, and success is judged only by
                        // the quoted code "000000" appearing anywhere in it.
                        boolean ok = response.string() != null && response.string().contains("\"000000\"");
                        ToastUtil.showToast(ok ? "已保存到网盘" : "保存到网盘失败");
                    }
                }).request();
    }
}
