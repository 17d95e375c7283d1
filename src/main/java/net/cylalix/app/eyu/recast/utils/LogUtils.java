/*
 * Error-level logging under one tag. Several arguments print as an array string such as [a, b].
 */
package net.cylalix.app.eyu.recast.utils;

import android.util.Log;

import java.util.Arrays;

/** 日志 */
public class LogUtils {

    public static void e(Object... contents) {
        Log.e("EYU", contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents));
    }
}
