/*
 * Thin wrapper over one private SharedPreferences file, looked up through the application context
 * on every call. Writes use apply, so they reach disk later without blocking the caller.
 */
package net.cylalix.app.eyu.recast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.cylalix.app.eyu.EyuApplication;

/**
 * 偏好设置（文件 eyu_sp），如资源页的“网盘已开通”。
 */
public class SPUtils {

    private static final SPUtils instance = new SPUtils();

    public static SPUtils Instance() {
        return instance;
    }

    private SharedPreferences sp() {
        return EyuApplication.context.getSharedPreferences("eyu_sp", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }
}
