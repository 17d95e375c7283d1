/*
 * Single shared wrapper around the SharedPreferences file. Typed getters return the given default
 * when a key is missing, and setters save with apply, which writes to disk in the background.
 */
package net.cylalix.app.eyu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好设置（文件 eyu）：登录时存的账号、密码、用户编号和类型，以及各页面的开关和标记。
 */
public class EyuPreference {

    private static final EyuPreference instance = new EyuPreference();

    public static EyuPreference I() {
        return instance;
    }

    private SharedPreferences sp() {
        // Looked up on every call through EyuApplication.context, so it works only after the
        // application's onCreate has set that field.
        return EyuApplication.context.getSharedPreferences("eyu", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /** 登录的账号 */
    public String getAccount() {
        // A missing login value comes back as an empty string rather than null.
        return getString("account", "");
    }

    /** 登录的密码 */
    public String getPwd() {
        return getString("pwd", "");
    }

    /** 登录用户的编号 */
    public String getPersonId() {
        return getString("personId", "");
    }

    /** 登录用户的类型（UserType 的代码） */
    public String getUserType() {
        return getString("userType", "");
    }
}
