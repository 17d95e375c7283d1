/*
 * Shows a full-screen overlay holding an update message and an exit button, added straight through
 * the WindowManager as a system-error-type window so it sits above other windows. One shared
 * instance keeps the WindowManager, the added view and a flag saying whether the overlay is
 * showing. upDateDsp adds the overlay once. dimsDsp removes it. The exit button calls dimsDsp and
 * then GlobalApplication.exit(). Only the Context and view passed on the first getInstance call
 * are kept; later calls return that instance whatever they pass.
 */
package com.cylalix.eschoolbag.teachercontroller.service.update;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.R;

/**
 * 不允许用户再进行其他操作，强制升级。
 */

public class ForceUpdate {

	private WindowManager mWindowManager;
	private View mAddView;
	/**
	 * True only between a successful add in upDateDsp and the matching dimsDsp, so the view is
	 * never added or removed twice.
	 */
	private boolean isLockScreen = false;
	private Context mContext;
	private static ForceUpdate instance = null;
	

	private ForceUpdate(Context context) {
		this.mContext = context;

	}
	private ForceUpdate(Context context, View view) {
		this.mContext = context;
		this.mAddView = view;
	}

	/**
	 * The stored view is overwritten as soon as upDateDsp inflates its own layout, so the view
	 * argument has no effect on what gets shown.
	 */
	public static ForceUpdate getInstance(Context context, View view) {
		if (instance == null) {
			instance = new ForceUpdate(context, view);
		}
		return instance;
	}
	public static ForceUpdate getInstance(Context context) {
		if (instance == null) {
			instance = new ForceUpdate(context);
		}
		return instance;
	}
	/**
	 * 显示锁屏
	 */
	public void upDateDsp(String forceUpdateDsp) {
	
		// A second call while the overlay is showing does nothing, so the text passed in that call
		// is not shown.
		if (isLockScreen == false) {

			Log.i("ttt", "1...");
			mWindowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			LayoutParams mLayoutParams = new LayoutParams();
			// A system window type lets the overlay draw above other windows. The default
			// LayoutParams size of MATCH_PARENT makes it cover the whole screen.
			mLayoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
			mLayoutParams.flags = LayoutParams.FLAG_DISMISS_KEYGUARD
					| LayoutParams.FLAG_KEEP_SCREEN_ON;
			mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// 横屏
			
			Log.i("ttt", "2...");
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			mAddView = layoutInflater.inflate(R.layout.forceupdate,
					null);
			TextView dsp = (TextView) mAddView.findViewById(R.id.dsp_text);
			TextView exit = (TextView) mAddView.findViewById(R.id.btn_exit);
			Log.i("ttt", "3...");
			dsp.setText(forceUpdateDsp);
			exit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dimsDsp();//移除悬浮窗口
					GlobalApplication.exit();
				}
			});
			Log.i("ttt", "4...");
			if (mAddView != null) {
				Log.i("ttt", "5...");
				mWindowManager.addView(mAddView, mLayoutParams);
			}
			Log.i("ttt", forceUpdateDsp);
			// Set after addView, so if addView throws, the flag stays false.
			isLockScreen = true;
		}

	}


	public void dimsDsp() {
		// mWindowManager is assigned only in upDateDsp, so this guard also means it is non-null by
		// the time removeView runs.
		if (isLockScreen) {
			if (mAddView != null) {
				mWindowManager.removeView(mAddView);
			}
			isLockScreen = false;
		}
	}

	

}
