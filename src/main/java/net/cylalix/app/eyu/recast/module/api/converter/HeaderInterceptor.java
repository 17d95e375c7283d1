/*
 * Rewrites every outgoing OkHttp request before it is sent, except three URL patterns that pass
 * straight through; two of those are the URLs that the static token methods here request
 * themselves. For the rest, it first adds a token to the URL. That is either an accessToken
 * fetched per gateway base URL and cached in a static map, or an access_token read from
 * preferences. It then adds platform and version headers, and when the body is text that parses as
 * JSON, it merges the same fields into the body. Both static token methods are synchronized, so
 * concurrent callers refresh the shared caches one at a time.
 */
package net.cylalix.app.eyu.recast.module.api.converter;

import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.OpenapigatewayTokenInfo;
import net.cylalix.app.eyu.entity.SecurityTokenInfo;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.http.RetrofitClient;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.util.UrlReplaceRules;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.edu.common.util.EmptyUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderInterceptor implements Interceptor {

    /**
     * Keyed by gateway base URL and filled only by getOpenapigatewayToken after a successful
     * fetch; an entry is reused while its isValid() holds.
     */
    public static Map<String, OpenapigatewayTokenInfo> openapigatewayTokenMap = new HashMap<String, OpenapigatewayTokenInfo>();
    /**
     * Set only by getSecurityTokenInfo, and returned from there until IsValid() turns false.
     */
    public static SecurityTokenInfo securityTokenInfo;
    JyUser jyUser;

    @RequiresApi(api = 26)
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Refreshed on every call, so a login or logout is seen by the next request.
        jyUser = EyuApplication.I.getJyUser();
        Request oldRequest = chain.request();
        String method = oldRequest.method();
        String url = oldRequest.url().toString();

        // Passed through untouched, with no token, headers or body changes.
        if (url.contains("apigateway/getAccessToken") || url.contains("dataService/getUserInfoById.action") || url.contains("/msscy/client/hello/")) {
            return chain.proceed(oldRequest);
        }

        String accessToken;
        String opengatewayUrl = null;
        // When the URL already carries accessToken=, opengatewayUrl stays null, so the
        // access_token step below can still run.
        if (!url.contains("accessToken=")) {
            opengatewayUrl = isOpenapigatewayUrl(jyUser, url);
            if (!TextUtils.isEmpty(opengatewayUrl)) {
                // May make a blocking network call on this thread when the cache misses or has
                // expired. On failure it returns null, leaving the URL unchanged; opengatewayUrl
                // is still non-null, so the access_token step is skipped too.
                accessToken = getOpenapigatewayToken(opengatewayUrl);
                if (!url.contains("accessToken") && !TextUtils.isEmpty(accessToken) && jyUser != null) {
                    if (jyUser.isSpaceOpengateway() && (url.contains("/index.php?r=api/") || url.contains("/index.php?r=openapi/"))) {
                        // Only the first matching rule is applied, because of the break. In both
                        // branches the matched key is replaced by the rule's value plus "?".
                        for (UrlReplaceRules data : UrlReplaceRules.values()) {
                            if (url.toLowerCase().contains(data.getKey().toLowerCase())) {
                                // POST请求
                                if ("POST".equals(method)) {
                                    // For POST the whole URL is lowercased, including any query
                                    // values.
                                    url = url.toLowerCase();
                                    url = url.replace(data.getKey().toLowerCase(), data.getValue() + "?");
                                } else {
                                    // For other methods, only the part before the first "&" is
                                    // lowercased. For example, "host/K&a=B" with key K and value V
                                    // becomes "host/V?a=B", which keeps "a=B" as written.
                                    String[] params = url.split("&", 2);
                                    url = params[0].toLowerCase().replace(data.getKey().toLowerCase(), data.getValue() + "?");
                                    if (params.length > 1) {
                                        url += params[1];
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // Picks the separator so the query stays well formed. A rewritten "host/V?"
                    // gets "accessToken=T" appended directly, "host/p?x=1" gets "&accessToken=T",
                    // and "host/p" gets "?accessToken=T".
                    if (url.contains("?")) {
                        if (url.endsWith("?")) {
                            url += ("accessToken=" + accessToken);
                        } else {
                            url += ("&accessToken=" + accessToken);
                        }
                    } else {
                        url += ("?accessToken=" + accessToken);
                    }
                }
                Log.i("WLY-getOpenapigatewayTokey", "opengatewayUrl:" + opengatewayUrl);
            }
        }
        // 云平台网关添加 access_token 参数
        if (opengatewayUrl == null && !url.contains("access_token") && !url.contains("/cms-gateway/")) {
            if (jyUser != null) {
                if (url.contains("?")) {
                    // The token is stored per user under personid + "_space_token". If it is
                    // missing, the empty default still appends "access_token=" with no value.
                    url += "&access_token=" + EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", "");
                } else {
                    url += "?access_token=" + EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", "");
                }
            }

        }
        Request.Builder requestBuilder;
        // The new URL goes into a fresh request; its builder then takes the header and body
        // changes, and it keeps the original body unless that body is replaced below.
        Request newRequest = oldRequest.newBuilder().url(url).build();
        RequestBody reqbody = newRequest.body();
        requestBuilder = newRequest.newBuilder();
        // normal-marking-service URLs get none of the platform headers, and none of the platform
        // fields in the body.
        if (!url.contains("normal-marking-service")) {
            addPlatformCodeHeader(requestBuilder);
        }
        if (reqbody != null) {
            Buffer buffer = new Buffer();
            reqbody.writeTo(buffer);

            // The body is decoded with the charset from its content type, falling back to UTF-8
            // when there is no content type or it names no charset.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = reqbody.contentType();
            if (contentType != null) {
                charset = contentType.charset();

                if (charset == null) {
                    charset = Charset.forName("UTF-8");
                }
            }

            // If the body is not text, or its text is not a JSON object, the original body is sent
            // as is. A JSON body, even on normal-marking-service URLs, is re-serialized and its
            // content type is forced to application/json;charset=UTF-8.
            if (isPlaintext(buffer)) {
                String sbody = buffer.readString(charset);
                try {
                    JSONObject json = new JSONObject(sbody);
                    if (!url.contains("normal-marking-service")) {
                        json = addPlatformCodeAndSessionId(json);
                    }
                    requestBuilder.method(newRequest.method(),
                            RequestBody.create(
                                    MediaType.parse("application/json;charset=UTF-8"),
                                    json.toString()));
                } catch (JSONException e) {
                    // body is not a JSON String
                }
            }

        }

        return chain.proceed(requestBuilder.build());
    }

    /**
     * 添加平台标识
     */
    private void addPlatformCodeHeader(Request.Builder requestBuilder) {
        JyUser jyUser = EyuApplication.I.getJyUser();
        boolean ifhaslogin = EyuPreference.I().getBoolean("ifhaslogin", false);
        if (jyUser != null && ifhaslogin) {
            String platformCode = jyUser.getPlatformCode();
            String loginPlatformCode = jyUser.getLoginPlatformCode();
            // When the login platform code equals this literal, the platformCode header takes that
            // same value instead of the user's platform code.
            if ("330200".equals(loginPlatformCode))
                platformCode = "330200";
            requestBuilder.addHeader("platformCode", platformCode);
            requestBuilder.addHeader("loginPlatformCode", loginPlatformCode);
        }
        requestBuilder.addHeader("headCode", "jiaxiaobang");
        requestBuilder.addHeader("version", "665");
        requestBuilder.addHeader("terminalType", "1");
        requestBuilder.addHeader("src", "1");
    }

    /**
     * 添加平台标识
     */
    private JSONObject addPlatformCodeAndSessionId(JSONObject json) {
        try {
            boolean ifhaslogin = EyuPreference.I().getBoolean("ifhaslogin", false);
            if (ifhaslogin && EyuApplication.I.getJyUser() != null) {
                if (EmptyUtils.isEmpty(json.optString("platformCode"))) {
                    json.put("platformCode", EyuApplication.I.getJyUser().getPlatformCode());
                }
                if (EmptyUtils.isEmpty(json.optString("loginPlatformCode"))) {
                    json.put("loginPlatformCode", EyuApplication.I.getJyUser().getLoginPlatformCode());
                }
            }
            json.put("src", "1");//添加来源：安卓统一传1
            json.put("version", 665);//添加版本号 app的版本号
            json.put("terminalType", 1);//添加平台类型 1教小帮
            json.put("headCode", "jiaxiaobang");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Looks at up to 16 code points within the first 64 bytes. copyTo leaves the source buffer
     * unread, so the body can still be read afterwards. An empty buffer counts as text, and so
     * does "{\"a\":1}\n", because the newline is a control character but also whitespace.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                //Return the next UTF-8 encoded code point from this buffer.
                int codePoint = prefix.readUtf8CodePoint();
                //判断指定字符（Unicode代码点）是否为控制字符
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            e.printStackTrace();
            // A multi-byte UTF-8 sequence cut off at the 64-byte boundary also ends up here, so
            // such a body is treated as binary.
            return false; // Truncated UTF-8 sequence.
        }
    }

    /***
     * 通过用户JyUser获取url对应的网关地址，无用户时返回null
     */
    private String isOpenapigatewayUrl(JyUser jyUser, String url) {
        String openGatewayUrl = null;
        if (jyUser != null) {
            openGatewayUrl = jyUser.getOpengatewayUrl(url);
        }
        return openGatewayUrl;
    }

    /**
     * 获取openapigateway token，先从缓存中读取，缓存中不存在或过期为失效则从openapigateway网关获取
     *
     * @param opengatewayUrl 开通网关的Url
     * @return token，获取失败返回null
     */
    public static synchronized String getOpenapigatewayToken(String opengatewayUrl) {
        // Concurrent callers queue on the class lock, so a second caller finds the token the first
        // one cached.
        OpenapigatewayTokenInfo tokenInfo = openapigatewayTokenMap.get(opengatewayUrl);
        if (tokenInfo != null && tokenInfo.isValid()) {
            return tokenInfo.getAccessToken();
        } else {
            Log.i("WLY-getOpenapigatewayTokey", "opengatewayUrl:" + opengatewayUrl);
            try {
                JyUser jyUser = EyuApplication.I.getJyUser();
                // The same millisecond value feeds keyInfo and the timeStamp field, so the two
                // match.
                long timeStamp = System.currentTimeMillis();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appId", jyUser.getOpengatewayAppid());
                jsonObject.put("keyInfo", NewMessageListBean.getKeyinfo(String.valueOf(timeStamp)));
                jsonObject.put("timeStamp", timeStamp);
                if (jyUser.isOpenGatewayTokenPCode()) {
                    jsonObject.put("platformCode", jyUser.getPlatformCode());
                }
                Request tokenRequest = new Request.Builder()
                        .url(opengatewayUrl + "/apigateway/getAccessToken")
                        .post(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                        .build();
                // Executes synchronously. Any exception here, including a null user or a missing
                // tokenInfo, is printed and ends in the null return.
                Response tokenResponse = RetrofitClient.getInstanse().getClient().newCall(tokenRequest).execute();
                String bodyString = tokenResponse.body().string();
                Log.i("WLY-isOpenapigatewayUrl", "bodyString length:" + bodyString.length());
                JSONObject object = new JSONObject(bodyString);
                String retCode = object.optString("retCode");
                // Any other retCode returns null and leaves a stale entry in place, so the next
                // call tries again.
                if ("000000".equals(retCode)) {
                    JSONObject tokenObject = object.optJSONObject("tokenInfo");
                    String validTime = tokenObject.optString("validTime");
                    String accessToken = tokenObject.optString("accessToken");
                    openapigatewayTokenMap.put(opengatewayUrl, new OpenapigatewayTokenInfo(accessToken, validTime));
                    return accessToken;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取安全认证SecurityToken
     * 通过打招呼接口获取安全认证SecurityToken
     */
    public static synchronized SecurityTokenInfo getSecurityTokenInfo() throws Exception {
        // Throws instead of returning null. A non-success result carries the server's desc as the
        // message, and network or JSON errors propagate to the caller.
        if (securityTokenInfo == null || !securityTokenInfo.IsValid()) {
            String SECURITY_TOKEN_INFO_URL = HttpActions.SAFE_LOGIN + "/msscy/client/hello/";
            String identification = EyuPreference.I().getString("DEVICEUNIQUEIDENTIFICATION", "");
            if (TextUtils.isEmpty(identification)) {
                // Generated once and saved, so every later hello request sends the same device id.
                identification = UUID.randomUUID().toString();
                EyuPreference.I().putString("DEVICEUNIQUEIDENTIFICATION", identification);
            }
            // Captured before the request, so the stored time predates the server's response.
            long validTime = System.currentTimeMillis();
            Request request = new Request.Builder()
                    .url(SECURITY_TOKEN_INFO_URL + identification)
                    .addHeader("rsv", "1.0")
                    .get()
                    .build();
            Response tokenResponse = RetrofitClient.getInstanse().getClient().newCall(request).execute();
            String bodyString = tokenResponse.body().string();
            Log.i("WLY-isOpenapigatewayUrl", "bodyString length:" + bodyString.length());
            JSONObject object = new JSONObject(bodyString);
            String retCode = object.optString("result");
            if ("000000".equals(retCode)) {
                String α = object.optString("α");
                String β = object.optString("β");
                // The second field is passed through RSAUtil.decrypt before both are stored.
                β = RSAUtil.decrypt(β);
                securityTokenInfo = new SecurityTokenInfo(α, β, validTime);
                return securityTokenInfo;
            } else {
                throw new Exception(object.optString("desc"));
            }
        }
        return securityTokenInfo;
    }
}
