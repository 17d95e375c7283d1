/*
 * Downloads a URL into a file synchronously through one shared OkHttp client. It returns true only
 * after the whole body has been copied. A malformed or null URL, a non-2xx reply or any I/O
 * failure returns false. On an I/O failure the target file is also deleted so that no half-written
 * file stays behind.
 */
package net.cylalix.app.eyu.ui.archives.utils;

import net.cylalix.app.eyu.utils.BackendHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载图片到文件（在当前线程，会等网络）。
 */
public class DownloadImgUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendHost()).build();

    /** 把 url 的图片存到 file；成功为 true */
    public static boolean downloadImgByUrl(String url, File file) {
        Request request;
        try {
            // Request.Builder throws on a null or malformed URL, and that becomes false before any
            // network call.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException | NullPointerException e) {
            return false;
        }
        // execute() blocks until the reply arrives, so Android requires this call off the main
        // thread. try-with-resources closes the response on every path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            File dir = file.getParentFile();
            // Creates missing parent directories so FileOutputStream can open the file.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }
}
