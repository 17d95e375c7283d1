/*
 * Downloads an image over HTTP with one shared OkHttp client and decodes it into a Bitmap; any
 * failure is logged and becomes null.
 */
package net.cylalix.app.eyu.ui.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.utils.BackendHost;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 取网上的图片（试卷页、涂鸦）：阻塞到下载完，不能在主线程调。
 */
public class ImageLoadUtils {

    /**
     * Shared client with 15 s connect and 30 s read timeouts; each request passes through the
     * BackendHost interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new BackendHost())
            .build();

    /** 下载 url 的图片并解码；取不到或不是图片时为 null */
    public static Bitmap getBitmap(Context context, String url) {
        // execute blocks the calling thread; try-with-resources closes the response on every path,
        // which OkHttp needs to release the connection.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.e("image " + url + ": HTTP " + response.code());
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                // decodeStream returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e("image " + url, e);
            return null;
        }
    }
}
