/*
 * Shows the live-stream push settings and the current push state. onCreate reads the port,
 * application name and stream name from preferences, pairs them with GlobalApplication.ip, and
 * shows them one by one and joined into one address. The push state is kept in the static stauts
 * field, so it lasts beyond this screen. The listener callbacks update that field and the label;
 * errors are logged and shown as a toast.
 */
package com.dalrolix.live;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;

/**
 * 视频直播：显示PC下发的推流设置（服务器、端口、应用名、流名）和推流状态
 */
public class livePublisherActivity extends Activity implements LiveStateChangeListener {
	private static final String TAG = "livePublisherActivity";

	/** 打开前由控制界面重置 */
	public static boolean isReset = false;
	/** 已直播时长 */
	public static long mLiveTime = 0;
	/** 推流状态：1 推流中，2 未推流 */
	public static int stauts = 2;

	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_publisher);

		TextView title = (TextView) findViewById(R.id.center_title);
		title.setText(R.string.tc_live_title);
		findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String port = PreferencesUtil.getStringData(this, "bigFileLiveServerPort");
		String applicationName = PreferencesUtil.getStringData(this, "bigFileLiveApplicationName");
		String streamName = PreferencesUtil.getStringData(this, "bigFileLiveStreamName");
		((TextView) findViewById(R.id.live_server)).setText(getString(R.string.tc_live_server, GlobalApplication.ip, port));
		((TextView) findViewById(R.id.live_application)).setText(getString(R.string.tc_live_application, applicationName));
		((TextView) findViewById(R.id.live_stream)).setText(getString(R.string.tc_live_stream, streamName));
		((TextView) findViewById(R.id.live_url)).setText("rtmp://" + GlobalApplication.ip + ":" + port + "/" + applicationName + "/" + streamName);
		mStatus = (TextView) findViewById(R.id.live_status);
		// The static state is read here, so a push started while this screen was closed still
		// shows as on.
		showStatus();
	}

	private void showStatus() {
		// Only 1 counts as pushing; any other value shows the off text.
		mStatus.setText(stauts == 1 ? R.string.tc_live_status_on : R.string.tc_live_status_off);
	}

	@Override
	public void onErrorPusher(int errorcode) {
		Log.e(TAG, "onErrorPusher " + errorcode);
		Toast.makeText(this, getString(R.string.tc_live_error, errorcode), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStopPusher() {
		stauts = 2;
		showStatus();
	}

	@Override
	public void onStartPusher() {
		stauts = 1;
		showStatus();
	}

	@Override
	public void onBps(int bps) {
		// The bitrate and remaining-count callbacks are only logged.
		Log.d(TAG, "onBps " + bps);
	}

	@Override
	public void onOverPlus(int overPlus) {
		Log.d(TAG, "onOverPlus " + overPlus);
	}
}
