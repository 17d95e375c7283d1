/*
 * Shows the authorization warning dialog from any thread by posting to the main looper. The static
 * field keeps the latest dialog so it can be closed later.
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * 对话框公用类
 */
public class DialogUtil {

    private static AlertDialog mAuthorizedDialog;

    /**
     * 互动课堂没有授权对话框，可在任意线程调用
     */
    public static void showAuthorizedDialog(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A dialog from an earlier call is dismissed first, so repeated calls leave at
                // most one on screen.
                if (mAuthorizedDialog != null) {
                    mAuthorizedDialog.dismiss();
                }
                mAuthorizedDialog = new AlertDialog.Builder(context).setMessage("互动课堂没有授权不能进行该操作")
                        .setPositiveButton("确定", null).create();
                // 由Application Context弹出，需用系统提示窗口
                mAuthorizedDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                mAuthorizedDialog.show();
            }
        });
    }
}
