/*
 * Shows toasts from any thread by posting to a Handler on the main looper. toast creates a new
 * Toast for each message. toastOnce reuses one shared Toast and only changes its text, so quick
 * successive calls replace each other instead of queueing.
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylalix.eschoolbag.mobclass.AppContext;

/**
 * Toast提示，可在任意线程调用(切到主线程显示)
 */
public class CCToast {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /** toastOnce复用的Toast，新消息替换正在显示的消息 */
    private static Toast mOnceToast;

    public static void toast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toast(int resId) {
        toast(AppContext.getString(resId));
    }

    public static void toastOnce(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mOnceToast is read and written only inside posted runnables, so all access
                // happens on the main thread.
                if (mOnceToast == null) {
                    mOnceToast = Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT);
                } else {
                    mOnceToast.setText(resId);
                }
                mOnceToast.show();
            }
        });
    }
}
