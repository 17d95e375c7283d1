/*
 * Persists string values as small UTF-8 files in an ACache folder inside the app's cache
 * directory, naming each file after the key's hash code. get creates the folder and returns a new
 * handle each time, and all handles on that folder see the same data. The system may clear the
 * cache directory when storage runs low.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 存在缓存目录里的小文件缓存（键 → 文字），应用重启后还在：一个键一个文件。
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** 应用缓存目录下 ACache 里的缓存 */
    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    /** 存 key 的值（覆盖原来的） */
    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            // A null value is written as an empty file, so reading it back gives "" rather than
            // null.
            out.write(value == null ? new byte[0] : value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** key 的值；没存过时为 null */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than requested, so it loops; if the file shrinks
            // meanwhile, only the bytes actually read are decoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
