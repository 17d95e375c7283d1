/*
 * Holds one shared instance and two helpers. The first is a prefix test on IM identifiers. The
 * second is a blocking user lookup that posts a form to the user-info endpoint through the app's
 * shared HTTP client and hands the parsed user, or null, to the callback on the same thread.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.text.TextUtils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.RetrofitClient;
import net.cylalix.app.eyu.utils.HttpActions;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聊天用的帮助：按编号查用户的信息，判断聊天对象的编号是不是一个人（单聊）。
 */
public class ChatUtils {

    /** 腾讯云通信群组编号的开头 */
    private static final String GROUP_ID_PREFIX = "@TGS#";

    private static final ChatUtils instance = new ChatUtils();

    /** 结果 */
    public interface CallBack<T> {
        void doNext(T t);
    }

    public static ChatUtils getInstance() {
        return instance;
    }

    /** 单聊对象的编号（平台编码 + 用户编号），不是群组的编号 */
    public static boolean isC2CIdentifierValidate(String identifier) {
        // A null or empty id is not a single-chat id, and neither is any id that starts with the
        // group prefix.
        return !TextUtils.isEmpty(identifier) && !identifier.startsWith(GROUP_ID_PREFIX);
    }

    /**
     * 在当前线程上（会等网络，不能在主线程调）查用户 personId 的信息（接口 getUserInfoById，
     * loginPlatformCode 为 null 时用当前用户的），交给 callBack；查不到为 null。
     */
    public void getJyUserInfoOnCurrentThread(String personId, String loginPlatformCode, CallBack<JyUser> callBack) {
        JyUser user = null;
        // Falls back to the signed-in user's platform code, or to an empty string when no one is
        // signed in.
        if (loginPlatformCode == null) {
            JyUser me = EyuApplication.I.getJyUser();
            loginPlatformCode = me == null ? "" : me.getLoginPlatformCode();
        }
        Request request = new Request.Builder()
                .url(HttpActions.EDU_MESSAGER + "dataService/getUserInfoById.action")
                .post(new FormBody.Builder()
                        .add("personId", personId == null ? "" : personId)
                        .add("loginPlatformCode", loginPlatformCode == null ? "" : loginPlatformCode)
                        .build())
                .build();
        // try-with-resources closes the response whether or not the body was read.
        try (Response response = RetrofitClient.getInstanse().getClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                JyUser found = JyUser.parseJSON(response.body().string());
                // Only a parsed user whose result is 000000 counts as found; any other result or
                // an unsuccessful response leaves user null.
                if (found != null && "000000".equals(found.getResult())) {
                    user = found;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // This is also reached after an IOException or IllegalArgumentException, so the callback
        // receives null in those cases.
        callBack.doNext(user);
    }
}
