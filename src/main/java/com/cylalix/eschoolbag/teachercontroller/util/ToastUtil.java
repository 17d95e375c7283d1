/*
 * Shows toasts from any thread by sending every Toast call through runOnMain. The first two
 * methods use the application context from GlobalApplication, while showMessage and showLong use
 * the context they are given. showOnlyOnceMessage keeps one static Toast and only changes its
 * text, whereas the other methods create a new Toast each time.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;

/**
 * Toast提示，可在任意线程调用(切到主线程显示)
 */
public class ToastUtil {

	/**
	 * Created when the class loads and bound to the main looper, whichever thread triggers the
	 * loading.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/** showOnlyOnceMessage复用的Toast，新消息替换旧消息 */
	private static Toast mOnlyOnceToast;

	public static void ShortToast(String msg) {
		show(GlobalApplication.getContext(), msg, Toast.LENGTH_SHORT);
	}

	public static void LongToast(String msg) {
		show(GlobalApplication.getContext(), msg, Toast.LENGTH_LONG);
	}

	public static void showMessage(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void showOnlyOnceMessage(final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Created lazily on the main thread with the first message; later calls only swap
				// the text and call show again.
				if (mOnlyOnceToast == null) {
					mOnlyOnceToast = Toast.makeText(GlobalApplication.getContext(), msg, Toast.LENGTH_SHORT);
				} else {
					mOnlyOnceToast.setText(msg);
				}
				mOnlyOnceToast.show();
			}
		});
	}

	private static void show(final Context context, final String msg, final int duration) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// A new Toast per call, so rapid calls queue and display one after another.
				Toast.makeText(context, msg, duration).show();
			}
		});
	}

	private static void runOnMain(Runnable runnable) {
		// On the main thread the toast is shown before this returns; from any other thread it is
		// posted and shown later, after the caller has moved on.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}

}
