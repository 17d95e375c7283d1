package com.cylalix.eschoolbag.teachercontroller.newversion.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * @Title: VibratorUtils.java
 * @Package com.cylalix.eschoolbag.teachercontroller.newversion.utils
 * @Description: 震动工具类
 */
public class VibratorUtils {

    /**
     * @param context
     * @param millisecods 震动的时间 如200为0.2秒
     */
    public static void vibrate(Context context, long millisecods) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission, otherwise this throws SecurityException; it returns at
        // once while vibration continues.
        vibrator.vibrate(millisecods);
    }
}
