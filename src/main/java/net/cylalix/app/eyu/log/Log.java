/*
 * Wraps android.util.Log. d and e always use the EYU tag, while i takes the caller's tag.
 * String.valueOf turns a null message into the text "null", so the platform call always gets a
 * string.
 */
package net.cylalix.app.eyu.log;

/**
 * 应用的日志：不带标签的写在 EYU 标签下。
 */
public class Log {

    private static final String TAG = "EYU";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Throwable t) {
        android.util.Log.d(TAG, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        android.util.Log.e(TAG, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
