package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.cylalix.app.eyu.EyuApplication;

/**
 * 提示文字（Toast）。
 */
public class ToastUtil {

    public static void showToast(String msg) {
        onMain(() -> Toast.makeText(EyuApplication.context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(Context context, String msg) {
        onMain(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(Context context, int resId) {
        onMain(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    public static void showLongToast(Context context, String msg) {
        onMain(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
    }

    public static void showLongToast(Context context, int resId) {
        onMain(() -> Toast.makeText(context, resId, Toast.LENGTH_LONG).show());
    }

    /** 提示总在主线程显示，不论哪个线程要显示它（网页的调用来自它自己的线程）。 */
    private static void onMain(Runnable show) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
