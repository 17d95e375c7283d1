// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the members the app uses, on OkHttp;
// every request goes through the app's backend-host setting (utils/BackendHost) like its other HTTP.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.cylalix.app.eyu.utils.BackendHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One running request (on its own thread); its callbacks are posted to the main thread.
 * cancel() stops it, and no callback comes after that.
 */
public class HttpHandler<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final RequestCallBack<T> callBack;
    private volatile Call call;
    private volatile boolean cancelled;

    HttpHandler(OkHttpClient client, RequestCallBack<T> callBack) {
        this.client = client;
        this.callBack = callBack;
    }

    /** Sends the request; the answer's text is the result. */
    public static <T> HttpHandler<T> send(OkHttpClient client, HttpRequest.HttpMethod method, String url,
                                          RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<>(client, callBack);
        handler.start(handler.buildRequest(method, url, params), null);
        return handler;
    }

    /** Fetches url into the file target; the file is the result. */
    public static HttpHandler<File> download(OkHttpClient client, String url, String target,
                                             RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>(client, callBack);
        handler.start(new Request.Builder().url(BackendHost.url(url)).get().build(), new File(target));
        return handler;
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.GET) {
            HttpUrl.Builder u = HttpUrl.get(BackendHost.url(url)).newBuilder();
            if (params != null) {
                for (String[] field : params.fields) {
                    u.addQueryParameter(field[0], field[1]);
                }
            }
            return builder.url(u.build()).get().build();
        }
        RequestBody body;
        if (params != null && !params.files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] field : params.fields) {
                multipart.addFormDataPart(field[0], field[1] == null ? "" : field[1]);
            }
            for (Object[] part : params.files) {
                File file = (File) part[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart((String) part[0], file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String[] field : params.fields) {
                    form.add(field[0], field[1] == null ? "" : field[1]);
                }
            }
            body = form.build();
        }
        return builder.url(BackendHost.url(url)).post(new ProgressBody(body)).build();
    }

    private void start(final Request request, final File target) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each request gets its own daemon thread in this stub, with no limit on how many run at
        // once. xUtils 2 instead queues requests on a shared pool of a few threads.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(request, target);
            }
        }, "xutils-http");
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private void execute(Request request, File target) {
        try {
            call = client.newCall(request);
            if (cancelled) {
                return;
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    String text = body == null ? "" : body.string();
                    fail(new HttpException(response.code(), response.message()), text);
                    return;
                }
                final T result;
                if (target == null) {
                    result = (T) (body == null ? "" : body.string());
                } else {
                    result = (T) save(body, target);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<>(result));
                    }
                });
            }
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage());
        }
    }

    private File save(ResponseBody body, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long total = body.contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                loading(total < 0 ? current : total, current, false);
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        }
        return target;
    }

    private void fail(final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private long lastLoading;

    /** Progress, at most every 100 ms and at the end. */
    private void loading(final long total, final long current, final boolean isUploading) {
        long now = System.currentTimeMillis();
        if (current < total && now - lastLoading < 100) {
            return;
        }
        lastLoading = now;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private void post(final Runnable r) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }

    /** A request body that reports how much of it has been sent. */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;

        ProgressBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    loading(total, written, true);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
