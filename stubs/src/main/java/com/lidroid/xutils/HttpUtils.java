// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the members the app uses, on OkHttp;
// every request goes through the app's backend-host setting (utils/BackendHost) like its other HTTP.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sends requests and downloads files; each call runs on its own thread and reports to its callback
 * on the main thread.
 */
public class HttpUtils {

    private static final OkHttpClient BASE = new OkHttpClient();
    private int soTimeout = 15 * 1000;

    /** Socket read timeout in milliseconds. */
    public HttpUtils configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return HttpHandler.send(client(), method, url, params, callBack);
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return HttpHandler.download(client(), url, target, callBack);
    }

    private OkHttpClient client() {
        return BASE.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
