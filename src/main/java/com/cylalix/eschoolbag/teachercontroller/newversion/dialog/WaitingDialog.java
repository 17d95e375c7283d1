/*
 * Shows a waiting overlay that can close itself after about a second. showWithThread shows the
 * overlay and starts a background thread that posts 100 ticks, 10 ms apart, to a handler. Each
 * tick schedules a dismiss 1000 ms later, so the first tick's dismiss fires at about 1010 ms.
 * Every dismiss raises dismissCount, which turns leftover ticks and dismisses from the finished
 * run into no-ops.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;

public class WaitingDialog extends Dialog {

	private Activity mContext;
	private ImageView ivWaiting;
	private TextView tvWaiting;
	private int progress = 0;
	/**
	 * Ticks and scheduled dismisses carry this count in arg1, so those of a run started before the
	 * last dismiss are ignored.
	 */
	private int dismissCount = 0;
	/**
	 * The Handler binds to the looper of the thread that builds the dialog, so ticks sent from the
	 * worker thread run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && msg.arg1 == dismissCount) {
				progress++;
				// The tick that brings progress to 100 schedules no dismiss.
				if (progress != 100) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(1, dismissCount, 0), 1000);
				}
			} else if (msg.what == 1 && msg.arg1 == dismissCount) {
				if (isShowing())
					dismiss();
			}
			super.handleMessage(msg);
		}
	};

	public WaitingDialog(Activity context) {
		super(context, R.style.ThemeDialog);
		this.mContext = context;
		setContentView(R.layout.dialog_waiting);
		ivWaiting = (ImageView) findViewById(R.id.iv_waiting);
		tvWaiting = (TextView) findViewById(R.id.tv_waiting_text);
	}

	public void setWaitingText(String txt) {
		tvWaiting.setText(txt);
	}

	public void setWaitingBg(int bgId) {
		ivWaiting.setImageResource(bgId);
	}

	public void showWithThread() {
		show();
		startThread();
	}

	@Override
	public void show() {
		// Showing is skipped while the activity is finishing or while the dialog is already
		// showing.
		if (!mContext.isFinishing() && !isShowing())
			super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		dismissCount++;
		// Each dismiss makes the dialog cancelable again for its next showing.
		setCancelable(true);
	}

	public void startThread() {
		// progress restarts at 0, and the thread captures the current count, so its messages
		// belong to this run only.
		progress = 0;
		final int current = dismissCount;
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 100; i++) {
					try {
						Thread.sleep(10);
						mHandler.sendMessage(mHandler.obtainMessage(0, current, 0));
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}
}
