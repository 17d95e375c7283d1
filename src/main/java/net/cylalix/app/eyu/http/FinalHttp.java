/*
 * Sends form POSTs and file downloads through one shared OkHttp client and relays every callback
 * to the main thread through one shared Handler. post turns AjaxParams into a form body, posts
 * onStart, then enqueues a call built with this instance's timeout. download copies the body to
 * the target file in 8192-byte chunks and posts progress for each chunk. It returns an HttpHandler
 * whose stopped flag every posted download callback checks first, so stopping silences any late
 * progress, success or failure. The timeout set by configTimeout is applied only in post.
 */
package net.cylalix.app.eyu.http;

import android.os.Handler;
import android.os.Looper;

import net.cylalix.app.eyu.utils.BackendHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简单的 HTTP 请求：键值参数以表单 POST，回复的文本在主线程交给 AjaxCallBack；下载文件到 target，
 * 进度（总长、已下）和下好的文件也在主线程交给它。
 */
public class FinalHttp {

    /**
     * Shared by all instances; the BackendHost interceptor sees every request before it goes out.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new BackendHost())
            .build();
    /**
     * Bound to the main looper, so every callback runs on the main thread in the order it was
     * posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to 30000 ms (30 s), applied to both connect and read in post.
     */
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
        // onStart is posted before the call is enqueued, so on the main thread it always runs
        // ahead of the success or failure that is posted later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // newBuilder keeps the shared client's connection pool and interceptor but applies this
        // instance's timeout; a new client is built for each post.
        client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure has no HTTP status, so errorNo is 0 and strMsg is the
                // exception message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body;
                try {
                    // The body is read here on the OkHttp thread because string() blocks; a
                    // missing body becomes an empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A body read error goes through the same failure path, so it also reports
                    // errorNo 0.
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callBack.onSuccess(body);
                        } else {
                            // A non-2xx reply puts the HTTP code in errorNo and the reply text in
                            // strMsg. For example, a 404 whose body says "not found" gives
                            // onFailure(IOException(message), 404, "not found").
                            callBack.onFailure(new IOException(response.message()), response.code(), body);
                        }
                    }
                });
            }
        });
    }

    /** GET url，存到 target；返回的 HttpHandler 可停掉下载（停掉后不再回调） */
    public HttpHandler download(String url, final String target, final AjaxCallBack<File> callBack) {
        Call call = client.newCall(new Request.Builder().url(url).get().build());
        // The handle is created before enqueue, so it can be returned at once and stopped even
        // before any response arrives.
        final HttpHandler handle = new HttpHandler(call);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                failure(handle, callBack, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed unread and reported with its HTTP code.
                if (!response.isSuccessful()) {
                    response.close();
                    failure(handle, callBack, new IOException(response.message()), response.code());
                    return;
                }
                final File file = new File(target);
                // Missing parent directories are created; FileOutputStream replaces any existing
                // file at target.
                file.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length; onLoading then reports the
                // bytes so far as the total.
                final long count = response.body().contentLength();
                long current = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // The stopped flag is checked after each read and before the write, so once
                    // stop() is seen no further chunk is written.
                    while ((n = in.read(buf)) > 0 && !handle.isStopped()) {
                        out.write(buf, 0, n);
                        current += n;
                        // now freezes this chunk's running total for the posted Runnable; two full
                        // reads report 8192, then 16384.
                        final long now = current;
                        // One Runnable is posted per chunk, so progress arrives in order but can
                        // trail the actual writes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!handle.isStopped()) {
                                    callBack.onLoading(count < 0 ? now : count, now);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // Read or write errors, including those that cancel() causes, go through
                    // failure, which drops them once the handle is stopped.
                    failure(handle, callBack, e, 0);
                    return;
                }
                // Success is posted only after try-with-resources has closed both streams, so the
                // file is fully flushed when onSuccess receives it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handle.isStopped()) {
                            callBack.onSuccess(file);
                        }
                    }
                });
            }
        });
        return handle;
    }

    /**
     * Posts onFailure with the exception message as strMsg, and only fires it if the handle is
     * still not stopped when the Runnable runs.
     */
    private static void failure(final HttpHandler handle, final AjaxCallBack<File> callBack, final IOException e, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!handle.isStopped()) {
                    callBack.onFailure(e, code, e.getMessage());
                }
            }
        });
    }
}
