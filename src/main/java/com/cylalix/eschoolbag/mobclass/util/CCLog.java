/*
 * Logs every message to logcat and, while flushFlag is set, also appends timestamped lines to a
 * file that is opened lazily on first use. setFlushFlag, d(tag, msg) and release are synchronized
 * on the class, so they can be called from any thread. release closes the file, and the next d
 * call made while writing is on reopens it in append mode.
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 互动课堂日志：输出到logcat，开启写日志(setFlushFlag)后同时追加到 diandi100/log/mobclass.log
 */
public class CCLog {

    private static final String TAG = "CCLog";
    private static boolean flushFlag = false;
    private static Writer writer;

    public static synchronized void setFlushFlag(boolean flag) {
        flushFlag = flag;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static synchronized void d(String tag, String msg) {
        Log.d(tag, msg);
        // While writing to file is off, external storage is never touched.
        if (!flushFlag) {
            return;
        }
        try {
            if (writer == null) {
                File folder = new File(Environment.getExternalStorageDirectory(), "diandi100" + File.separator + "log");
                folder.mkdirs();
                // Append mode keeps earlier entries across reopenings. If the folder or file
                // cannot be opened, the IOException is logged, writer stays null, and the next
                // call tries again.
                writer = new FileWriter(new File(folder, "mobclass.log"), true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            writer.write(time + " " + tag + ": " + msg + "\n");
            // Flushed after every line, so entries reach the file even if release is never called.
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "write log: " + e.toString());
        }
    }

    /**
     * 停止写日志并关闭日志文件
     */
    public static synchronized void release() {
        flushFlag = false;
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e(TAG, "release: " + e.toString());
            }
            // Reset to null so a later call made while writing is on reopens the file instead of
            // using the closed writer.
            writer = null;
        }
    }
}
