/*
 * Thin wrappers over android.util.Log that use either a fixed tag or the caller's tag;
 * String.valueOf turns a null message into the text "null" before it reaches Log.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	private static final String TAG = "TeacherController";

	public static void lsw(String msg) {
		Log.i("lsw", String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

}
