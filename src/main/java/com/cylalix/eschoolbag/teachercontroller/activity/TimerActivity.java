/*
 * Lets the teacher pick a minutes-and-seconds countdown and drives a remote timer by sending
 * Gson-serialized commands through the shared service in TeacherControllerActivity. Start, pause,
 * resume and stop in onClick send matching CommandProtocol codes and switch between the picker and
 * a status label. Locally, mRunnable polls every 500 ms against leftTime and checkTime. Once time
 * is up and the timer is not paused, it posts message 2 to mHandler, which resets the buttons and
 * shows the picker again. An EventTimer with stop set, delivered through EventBus, resets the
 * screen the same way as the stop button.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.EventData;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventTimer;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendTime;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import jzxiang.pickerview.ControllerImpl;
import jzxiang.pickerview.IController;
import jzxiang.pickerview.TimePickerView;
import jzxiang.pickerview.config.PickerConfig;
import jzxiang.pickerview.data.Type;
import jzxiang.pickerview.view.TimeWheel;

/**
 * 计时器界面
 */
public class TimerActivity extends BaseActivity implements View.OnClickListener {

	private Button start_btn, stop_btn;

	/**
	 * Countdown length in seconds. Each start replaces it with the picked value, and each pause
	 * lengthens it.
	 */
	private int checkTime = 180;
	/**
	 * isStartState and isPause together give three states: idle, running and paused. The start
	 * button's branch in onClick depends on them.
	 */
	private boolean isStartState = false;
	private boolean isPause = false;
	private TimePickerView mTimePickerView;
	private long mCurrentMillSeconds;
	private TimeWheel mTimeWheel;
	IController mIController;
	PickerConfig mPickerConfig;
	private TextView tvTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		// This registration is paired with unregister in onDestroy, so EventTimer events stop
		// arriving once the screen is gone.
		EventBus.getDefault().register(mInstance);
		mPickerConfig = new PickerConfig();
		mPickerConfig.mType = Type.HOURS_MINS;
		mPickerConfig.mMinute = "分钟";
		mPickerConfig.mSecond = "秒";
		mPickerConfig.mThemeColor = getResources().getColor(
				R.color.timepicker_line_bg);
		mIController = new ControllerImpl(mPickerConfig);
		initView();

		MobclickAgent.onEvent(mInstance, "jishiqi");
		TYEvent.onEvent(EventData.timerTimes);
		// Tells the remote side to open its timer view as soon as the screen is created.
		sendOrder(CommandProtocol.OpenTimerView);
	}

	private void initView() {
		View view = findViewById(R.id.top_timer);
		LinearLayout mBack = (LinearLayout) view.findViewById(R.id.left_back);
		TextView mTextView = (TextView) view.findViewById(R.id.center_title);
		mTextView.setText(R.string.timer);
		start_btn = (Button) findViewById(R.id.start_time);
		stop_btn = (Button) findViewById(R.id.stop_time);
		mTimePickerView = (TimePickerView) findViewById(R.id.time_view);
		mTimeWheel = new TimeWheel(mIController, mTimePickerView, mPickerConfig);
		mBack.setOnClickListener(this);
		start_btn.setOnClickListener(this);
		stop_btn.setOnClickListener(this);
		tvTips = (TextView) findViewById(R.id.tv_tips);
		showTips(false);
	}

	private int sureClicked() {
		return mTimeWheel.getCurrentMinute() * 60 + mTimeWheel.getCurrentSecond();
	}

	@Override
	public void onBackPressed() {
		// The close command is sent after the normal back handling, which covers the system back
		// key that onClick never sees.
		super.onBackPressed();
		sendOrder(CommandProtocol.CloseCountdownTimer);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.left_back:
			sendOrder(CommandProtocol.CloseCountdownTimer);
			finish();
			break;
		case R.id.start_time:
			// Example: a picker at 2 minutes 30 seconds gives 150 seconds. A zero pick starts
			// nothing and falls through both branches while idle.
			int getTime = mTimeWheel.getCurrentMinute() * 60
					+ mTimeWheel.getCurrentSecond();
			if (!isStartState && getTime > 0) {
				checkTime = getTime;
				isStartState = true;
				// leftTime marks the start instant from which mRunnable measures elapsed time.
				leftTime = System.currentTimeMillis();
				// Sends the full duration split into minutes and seconds, followed by a resume
				// command.
				OpenCountdownTimer(checkTime);
				sendOrder(CommandProtocol.CountdownTimerResume);
				start_btn.setText("暂停计时");
				stop_btn.setBackgroundResource(R.drawable.new_start_time_bg);
				// The first poll runs on a new thread; every later poll is posted to mHandler and
				// runs on mHandler's thread.
				new Thread(mRunnable).start();
				showTips(true);
			} else if (isStartState && (checkTime > 0)) {
				if (!isPause) {
					Log.e("eee", "1111111111111");
					sendOrder(CommandProtocol.CountdownTimerPause);
					start_btn.setText("继续计时");
					isPause = true;
					pauseTime = System.currentTimeMillis();
					tvTips.setText("计时暂停");
				} else {
					Log.e("eee", "222222222222  " + checkTime);
					// extend the deadline by the time spent paused
					checkTime += (int) (System.currentTimeMillis() - pauseTime) / 1000;
					Log.i("eee", "checkTime  " + checkTime);
					sendOrder(CommandProtocol.CountdownTimerResume);
					start_btn.setText("暂停计时");
					isPause = false;
					showTips(true);
				}

			}
			break;
		case R.id.stop_time:
			sendOrder(CommandProtocol.CountdownTimerStop);
			isPause = false;
			isStartState = false;
			start_btn.setText("开始计时");
			start_btn.setClickable(true);
			start_btn.setEnabled(true);
			start_btn.setBackgroundResource(R.drawable.new_start_time_bg);
			stop_btn.setBackgroundResource(R.drawable.new_stop_time_bg);
			// Message 2 cancels any pending poll and repeats part of the reset above, including
			// showing the picker.
			mHandler.sendEmptyMessage(2);
			showTips(false);
			break;
		}

	}

	/**
	 * pauseTime holds the instant of the last pause, and leftTime holds the instant of the last
	 * start.
	 */
	long pauseTime = 0;
	long leftTime = 0;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 1:
				mHandler.post(mRunnable);

				break;

			case 2:
				// Removing the callbacks ends the polling loop; the next start begins it again.
				mHandler.removeCallbacks(mRunnable);
				isStartState = false;
				start_btn.setClickable(true);
				start_btn.setEnabled(true);
				start_btn.setBackgroundResource(R.drawable.new_start_time_bg);
				stop_btn.setBackgroundResource(R.drawable.new_stop_time_bg);
				mTimePickerView.setVisibility(View.VISIBLE);
				tvTips.setVisibility(View.INVISIBLE);
				start_btn.setText("开始计时");

				break;

			default:
				break;

			}
		}

	};

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// For a PC-side version of 2100 or above the local deadline check is skipped entirely.
			// The screen then resets only through the stop button or an EventTimer stop.
			if (NewVersion.pcVersion >= 2100) {
				return;
			}
			long currTime = System.currentTimeMillis() - leftTime;
			// Because of integer division, with checkTime 150 the deadline passes only once at
			// least 151,000 ms have elapsed since leftTime.
			if (currTime / 1000 > checkTime) {
				if (!isPause) {
					mHandler.sendEmptyMessage(2);
				} else {
					Log.i("eee", "mRunnable2.......");
					// While paused past the deadline it keeps polling, so the reset waits until a
					// resume extends checkTime or stop is pressed.
					mHandler.postDelayed(mRunnable, 500);
				}

			} else {
				Log.i("eee", "mRunnable.......");
				mHandler.postDelayed(mRunnable, 500);
			}

		}
	};

	private void showTips(boolean start) {
		if (start) {
			mTimePickerView.setVisibility(View.INVISIBLE);
			tvTips.setText("正在计时");
			tvTips.setVisibility(View.VISIBLE);
		} else {
			mTimePickerView.setVisibility(View.VISIBLE);
			tvTips.setVisibility(View.INVISIBLE);
		}
	}

	private void OpenCountdownTimer(int Stime) {
		if (TeacherControllerActivity.mService != null) {
			// Example: Stime 150 is sent as 0, 2 and 30, with minutes from Stime / 60 and seconds
			// from Stime % 60.
			SendTime entity = new SendTime<>(0, Stime / 60, Stime % 60);
			TeacherControllerActivity.mService.sendData(new Gson().toJson(
					new CommandData(CommandProtocol.OpenCountdownTimer, entity))
					.getBytes());
		}
	}

	private void sendOrder(int command) {
		// Each order is a CommandData holding only a command code and a null payload, sent as
		// bytes. With no service the order is silently dropped.
		if (TeacherControllerActivity.mService != null) {
			TeacherControllerActivity.mService.sendData(new Gson().toJson(
					new CommandData(command, null)).getBytes());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.lsw("计时器界面关闭");
		EventBus.getDefault().unregister(mInstance);
		// Clearing all callbacks and messages stops the poll loop, so it never runs after the
		// views are gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Following EventBus's method naming, this runs on the main thread, so it may update views
	 * directly.
	 */
	public void onEventMainThread(EventTimer event) {
		if (event != null) {
			if (event.stop) {
				isPause = false;
				isStartState = false;
				start_btn.setText("开始计时");
				start_btn.setClickable(true);
				start_btn.setEnabled(true);
				start_btn.setBackgroundResource(R.drawable.new_start_time_bg);
				stop_btn.setBackgroundResource(R.drawable.new_stop_time_bg);
				mHandler.sendEmptyMessage(2);
				showTips(false);
			}

		}
	}

	private String formatTime(long millseconds) {
		SimpleDateFormat sf = new SimpleDateFormat("mm:ss");
		Date d = new Date(millseconds);
		return sf.format(d);
	}


}
