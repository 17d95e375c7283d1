/*
 * Single shared object that wraps several backend calls behind a two-method callback. Most calls
 * go through post, which builds an ApiRequest with JSON parameters, optionally tied to a lifecycle
 * provider, and gives the callback either the raw reply text or the error. getTicket and
 * verifySessionAvailable parse that text with Gson and check the result code themselves; the
 * others pass it on unchanged. getUserPrivacyInfo and sendClassRemind use BaseWebLoadManager
 * instead, the latter with no callback. userParams supplies the current user's identifiers and the
 * stored session id.
 */
package net.cylalix.app.eyu.commonapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.recast.http2.ApiRequest;
import net.cylalix.app.eyu.recast.http2.ApiResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页和页面常用的几个后台接口：票据、会话、资源详情、发送范围（区域/学校、年级、班级成员），
 * 用户的隐私信息（未隐去的账号等），发给班主任的班级提醒（如申请退班）。
 * 回复的 result 为 "000000" 时成功；回调都在主线程。
 */
public class CommonApi {

    public static final String TICKET = "aamif/rest/ticket/getTicket";
    public static final String USER_SESSION = "aamif/rest/account/getUserSession";
    public static final String GRADE_LIST = "dataService/getGradeList.action";
    private static final String OK = "000000";
    private static final CommonApi INSTANCE = new CommonApi();

    public interface CallBack<T> {
        void onSuccess(T t);

        void onFail(String message);
    }

    public static CommonApi getInstance() {
        return INSTANCE;
    }

    /** 当前用户的 H5 票据 */
    public void getTicket(LifecycleProvider<ActivityEvent> provider, Activity activity, final CallBack<String> callBack) {
        post(provider, activity, HttpActions.AAM_URL, TICKET, userParams(), new CallBack<String>() {
            @Override
            public void onSuccess(String text) {
                JsonObject json = parse(text);
                // Success needs a JSON object, result 000000 and a non-empty ticket; otherwise the
                // server's desc is passed on, or a fixed message when desc is absent or the body
                // is not JSON.
                if (json != null && OK.equals(str(json, "result")) && !TextUtils.isEmpty(str(json, "ticket"))) {
                    callBack.onSuccess(str(json, "ticket"));
                } else {
                    callBack.onFail(json == null || TextUtils.isEmpty(str(json, "desc")) ? "获取票据失败" : str(json, "desc"));
                }
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

    /** 存着的会话（usessionid）是否还有效 */
    public void verifySessionAvailable(LifecycleProvider<ActivityEvent> provider, Activity activity, final CallBack<Boolean> callBack) {
        // The session id comes from preferences; it is sent as a parameter and also appended to
        // the path.
        String usessionid = EyuPreference.I().getString("usessionid", "");
        Map<String, String> params = new HashMap<>();
        params.put("usessionid", usessionid);
        post(provider, activity, HttpActions.AAM_URL, HttpActions.VERIFY_SESSION + usessionid, params, new CallBack<String>() {
            @Override
            public void onSuccess(String text) {
                JsonObject json = parse(text);
                // A reply that is not a success object, including unparseable text, reports false
                // through onSuccess; onFail carries only request errors.
                callBack.onSuccess(json != null && OK.equals(str(json, "result")));
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

    /** 给当前用户新开一个会话；回复原样（result、usessionid） */
    public void getUserSession(LifecycleProvider<ActivityEvent> provider, CallBack<String> callBack, Activity activity) {
        // Here the callback comes before the activity, unlike in the other methods.
        post(provider, activity, HttpActions.AAM_URL, USER_SESSION, userParams(), callBack);
    }

    /** 资源 resId 的详情；cmsUrl 为空时用资源网关 */
    public void getResDetail(LifecycleProvider<ActivityEvent> provider, Activity activity, String cmsUrl, String resId, CallBack<String> callBack) {
        // A null or empty cmsUrl falls back to the resource gateway host.
        String host = TextUtils.isEmpty(cmsUrl) ? HttpActions.HOST_CMS_GATEWAY : cmsUrl;
        post(provider, activity, host, "cms-gateway/resourceDetail/" + resId, new HashMap<String, String>(), callBack);
    }

    /** 管理员可选的区域或学校 */
    public void getAreasOrSchools(LifecycleProvider<ActivityEvent> provider, Activity activity, CallBack<String> callBack) {
        // The empty path tells post that this constant holds the whole address.
        post(provider, activity, HttpActions.GETAAMAREASORSCHOOLS, "", userParams(), callBack);
    }

    /** 本校的年级和班级 */
    public void getGradeList(LifecycleProvider<ActivityEvent> provider, Activity activity, CallBack<String> callBack) {
        post(provider, activity, HttpActions.EDU_MESSAGER, GRADE_LIST, userParams(), callBack);
    }

    /** 老师所在班级的成员 */
    public void getClassMemberList(LifecycleProvider<ActivityEvent> provider, Activity activity, CallBack<String> callBack) {
        post(provider, activity, HttpActions.GETORGANIZE, "", userParams(), callBack);
    }

    /** 用户 personId 的隐私信息（回复的 JSON 原文，有 account），orgId 可为 null，type "-1" 为全部 */
    public void getUserPrivacyInfo(Context context, String orgId, String personId, String type, final CallBack<String> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("personId", personId);
        params.put("type", type);
        // A null orgId is left out rather than sent empty.
        if (orgId != null) {
            params.put("orgId", orgId);
        }
        BaseWebLoadManager manager = new BaseWebLoadManager();
        // Only the error and end events are forwarded; the start event is ignored.
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                callBack.onFail(error);
            }

            @Override
            public void OnEnd(String result) {
                callBack.onSuccess(result);
            }
        });
        // Sent as a GET with the params, unlike the JSON posts above; the trailing slash is
        // dropped because the path starts with one.
        manager.startLoadGet(withoutEndSlash(HttpActions.AAM_URL) + "/aamif/rest/user/privacy", params);
    }

    /** 给班主任 toPersonId 发班级 classId 的提醒：type 2 是成员 personId 申请退班 */
    public void sendClassRemind(String toPersonId, String classId, String className, String personId, String name, int type) {
        JyUser user = EyuApplication.I.getJyUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("toPersonId", toPersonId);
        params.put("classId", classId);
        params.put("className", className);
        params.put("personId", personId);
        params.put("name", name);
        params.put("type", String.valueOf(type));
        // Uses the cached user's own session id, not the one in preferences, and sends an empty
        // one when no user is cached.
        params.put("usessionid", user == null ? "" : user.getUsessionid());
        // No listener is set, so the outcome is not reported to anyone.
        new BaseWebLoadManager().startJsonLoad(withoutEndSlash(HttpActions.AAM_URL) + "/aamif/rest/class/remind", params);
    }

    private static String withoutEndSlash(String host) {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Identifiers are added only when a user is cached; usessionid is always added, empty when
     * none is stored. The keys are lowercase personid and orgaid.
     */
    private static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        JyUser user = EyuApplication.I.getJyUser();
        if (user != null) {
            params.put("personid", user.getPersonid());
            params.put("platformCode", user.getPlatformCode());
            params.put("orgaid", user.getOrgid());
        }
        params.put("usessionid", EyuPreference.I().getString("usessionid", ""));
        return params;
    }

    private static void post(LifecycleProvider<ActivityEvent> provider, Activity activity, String host, String path,
                             Map<String, String> params, final CallBack<String> callBack) {
        // A null provider selects the builder overload that takes none.
        ApiRequest.Builder builder = provider == null ? ApiRequest.build() : ApiRequest.build(provider);
        // The full address is split at its last slash, which stays on the path: H/a/b gives base
        // H/a and path /b. The address must contain a slash.
        if (path.isEmpty()) {
            // host 已是完整地址
            int slash = host.lastIndexOf('/');
            builder.url(host.substring(0, slash), host.substring(slash));
        } else {
            builder.url(host, path);
        }
        // noConvert keeps the body as text; a null string is treated as failure and the response's
        // error is passed on.
        builder.postJson(params).noConvert().listener(new ApiRequest.CallBack<Object>() {
            @Override
            public void onResult(ApiResponse<Object> response) {
                if (response.string() == null) {
                    callBack.onFail(response.error);
                } else {
                    callBack.onSuccess(response.string());
                }
            }
        }).request(activity);
    }

    private static JsonObject parse(String text) {
        // Any parse failure, including valid JSON that is not an object, gives null instead of
        // throwing.
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject json, String key) {
        // A missing key and a JSON null both give null, so callers can test the result with equals
        // or TextUtils.isEmpty directly.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
