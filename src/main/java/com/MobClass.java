/*
 * Pushes a resource to the classroom PC through UploadEngine.uploadLocalFile. A local path is
 * handed over at once. A network resource is first written, on a new thread, into a mobclass
 * folder of the cache: as an Internet shortcut text for the url extension, or as the downloaded
 * bytes otherwise. Only then is it uploaded. Any I/O failure on that thread ends in a toast
 * instead of an upload.
 */
package com;

import android.content.Context;

import com.cylalix.eschoolbag.mobclass.ui.upload.UploadEngine;
import com.cylalix.eschoolbag.mobclass.util.CCToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 互动课堂(mobclass)对外入口：把资源推送到当前连接的课堂PC
 */
public class MobClass {

    /**
     * 推送资源到课堂。网络资源先存为本地文件：链接(.url)存为Internet快捷方式，其他文件下载后发送
     *
     * @param url     资源地址；isNet为false时是本地文件路径
     * @param title   资源名称，作为发送的文件名（其中的路径分隔符换成 "_"）
     * @param fileExt 扩展名，如".url"
     * @param isNet   是否网络资源
     */
    public static void push(final Context context, final String url, final String title, String fileExt, boolean isNet) {
        // Normalises the extension, so ".url" and "url" both become url.
        final String ext = fileExt.startsWith(".") ? fileExt.substring(1) : fileExt;
        if (!isNet) {
            UploadEngine.uploadLocalFile(context, url, title, ext);
            return;
        }
        // Title a/b with extension pdf gives cache/mobclass/a_b.pdf; a later push with the same
        // title and extension overwrites that file.
        final File file = new File(context.getCacheDir(), "mobclass" + File.separator + title.replace(File.separatorChar, '_') + "." + ext);
        new Thread() {
            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if ("url".equalsIgnoreCase(ext)) {
                            out.write(("[InternetShortcut]\r\nURL=" + url + "\r\n").getBytes("UTF-8"));
                        } else {
                            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                            InputStream in = null;
                            try {
                                in = connection.getInputStream();
                                byte[] buffer = new byte[8192];
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                                connection.disconnect();
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // Runs after out is closed, so the whole file is on disk; the upload itself
                    // happens on this worker thread.
                    UploadEngine.uploadLocalFile(context, file.getPath(), file.getName(), ext);
                } catch (IOException e) {
                    CCToast.toast("推送失败");
                }
            }
        }.start();
    }
}
