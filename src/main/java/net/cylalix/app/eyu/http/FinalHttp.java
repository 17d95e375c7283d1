package net.cylalix.app.eyu.http;

import android.os.Handler;
import android.os.Looper;

import net.cylalix.app.eyu.utils.BackendHost;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简单的 HTTP 请求：键值参数以表单 POST，回复的文本在主线程交给 AjaxCallBack。
 */
public class FinalHttp {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new BackendHost())
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 30000;

    /** 连接和读取的超时（毫秒） */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(new IOException(response.message()), response.code(), body);
                        }
                    }
                });
            }
        });
    }
}
