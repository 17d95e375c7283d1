package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.widget.Toast;

import net.cylalix.app.eyu.EyuApplication;

/**
 * 提示文字（Toast）。
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(EyuApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
