/*
 * Shows a round progress bar that climbs to 99 over roughly one second, then swaps it for a
 * success layout and closes itself one second later. A background thread only posts 100 empty
 * messages about 10 ms apart. The handler, on the dialog's thread, counts those messages and makes
 * every view change.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.cylalix.eschoolbag.teachercontroller.R;

public class SendSuccessDialog extends Dialog {
	private RoundProgressBar mProgressBar;
	private Context mContext;
	private FrameLayout mLayout;
	private int progress = 0;
	public SendSuccessDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.mContext = context;
		setContentView(R.layout.send_dialog);
		initView();
		setCancelable(true);
        setCanceledOnTouchOutside(true);
	}

	private void initView() {
		mProgressBar = (RoundProgressBar) findViewById(R.id.send_progress);
		mLayout = (FrameLayout) findViewById(R.id.send_success_layout);
		mProgressBar.setProgress(0);
		// If this thread is interrupted it stops posting, so progress never reaches 100 and the
		// dialog stays open until it is closed by hand.
		new Thread(new Runnable() {
			public void run() {
				int count = 0;
				while (count < 100) {
					try {
						Thread.sleep(10);
						mHandler.sendEmptyMessage(0);
						count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}

	/**
	 * Field initializers run before the constructor body, so this handler exists before initView
	 * starts the thread that posts to it.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				progress++;
				// The hundredth message hides the bar instead of drawing a full ring, shows the
				// success layout and schedules message 1.
				if (progress != 100) {
					mProgressBar.setProgress(progress);
				}else{
					mProgressBar.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}else if(msg.what == 1){
				// The check skips dismiss when the dialog was already closed during the one-second
				// wait.
				if (isShowing()) {
					dismiss();
				}
			}
			
			super.handleMessage(msg);
		};
	};
}
