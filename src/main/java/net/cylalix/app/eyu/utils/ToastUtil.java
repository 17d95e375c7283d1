package net.cylalix.app.eyu.utils;

import android.widget.Toast;

import net.cylalix.app.eyu.EyuApplication;

/**
 * 提示文字（Toast）。
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(EyuApplication.context, msg, Toast.LENGTH_SHORT).show();
    }
}
