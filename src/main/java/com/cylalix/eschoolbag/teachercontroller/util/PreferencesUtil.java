/*
 * Typed get and set pairs over a single private preferences file. Each getter falls back to a
 * fixed default when the key is missing: an empty string, 0, 0L or false. A stored default
 * therefore looks the same as a missing key. Reading a key with the wrong getter type throws
 * ClassCastException.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class PreferencesUtil {

	private static final String FILE_NAME = "teacher_controller";

	/**
	 * Looked up on every call; the platform caches the instance for each file name, so repeated
	 * lookups return the same object.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringData(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void setStringData(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the file is saved; its
		// boolean result is dropped, as it is in the other setters.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static int getIntData(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void setIntData(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static long getLongData(Context context, String key) {
		return getPreferences(context).getLong(key, 0L);
	}

	public static void setLongData(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static boolean getBooleanData(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void setBooleanData(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

}
