/*
 * Converts dp and sp to pixels, rounding to the nearest pixel by adding 0.5, and reads the display
 * width. sp uses scaledDensity, which includes the user's font-size setting.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;

/**
 * 尺寸换算（dp、sp 到像素）和屏幕宽度。
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
