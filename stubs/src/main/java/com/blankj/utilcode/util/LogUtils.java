// Stand-in for AndroidUtilCode (com.blankj:utilcode; the served 1.30.7 needs androidx, which no registry here
// serves): the members the app calls, on the Android API.
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /** Logs the contents at debug level, separated by spaces. */
    public static void d(Object... contents) {
        StringBuilder text = new StringBuilder();
        for (Object content : contents) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(content);
        }
        Log.d(TAG, text.toString());
    }
}
