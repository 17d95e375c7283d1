/*
 * Rewrites request URLs so they go to the host set in preferences. url does the rewrite, and
 * intercept applies it to each request that passes through this OkHttp interceptor.
 */
package net.cylalix.app.eyu.utils;

import android.text.TextUtils;

import net.cylalix.app.eyu.EyuPreference;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台地址的设置：偏好 backendUrl（如 http://127.0.0.1:8080，本机的后台替身）设了时，应用发出的
 * 每个请求都改发到这个主机，路径和参数不变；HttpActions 的各服务器和代码里写死的地址都一样。
 * 没设时原样发出。
 */
public class BackendHost implements Interceptor {

    public static final String KEY = "backendUrl";

    /** url 换成设置的主机；没设或不是 http 地址时原样返回 */
    public static String url(String url) {
        // The preference is read on every call, so a change takes effect from the next request.
        String backend = EyuPreference.I().getString(KEY, "");
        if (TextUtils.isEmpty(backend) || url == null) {
            return url;
        }
        HttpUrl from = HttpUrl.parse(url);
        HttpUrl to = HttpUrl.parse(backend);
        if (from == null || to == null) {
            return url;
        }
        // Only scheme, host and port are replaced, and path, query and fragment stay. A backend
        // with no port gets its scheme's default, so an https request on 443 for /p?q=1 goes out
        // over http to port 80 with the same /p?q=1.
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(url(request.url().toString())).build());
    }
}
