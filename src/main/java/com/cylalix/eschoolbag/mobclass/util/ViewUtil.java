/*
 * Returns the display width and height in pixels, taken from the display metrics of the given
 * context's resources.
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ViewUtil {

    public static int screen_w(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screen_h(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
