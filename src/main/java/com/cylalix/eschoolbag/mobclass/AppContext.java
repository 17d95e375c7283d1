/*
 * Holds the application context statically; init must run before getString, which dereferences it.
 */
package com.cylalix.eschoolbag.mobclass;

import android.content.Context;

/**
 * 互动课堂模块的全局Context，由Application启动时设置
 */
public class AppContext {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, so a passed-in activity is not held.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }
}
