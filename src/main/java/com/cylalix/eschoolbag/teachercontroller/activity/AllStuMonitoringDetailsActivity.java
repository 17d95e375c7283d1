/*
 * Shows the teacher that a chosen student's screen is being demonstrated and offers start and stop
 * buttons. The student name and id arrive as intent extras. Stop sends a JSON command through the
 * shared `TeacherControllerActivity.mService`. Start opens `DemonstrateDialog`, unless a
 * `StudentMonNotify` event has reported that the student tablet has no background service; in that
 * case a hint dialog closes the screen instead. EventBus delivers events from `onCreate` until
 * `onDestroy`.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentMonNotify;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.view.DemonstrateDialog;
import com.cylalix.eschoolbag.teachercontroller.view.MonitorHintDialog;
import com.ypy.eventbus.EventBus;

public class AllStuMonitoringDetailsActivity extends BaseActivity
		implements View.OnClickListener {

	private TextView mStudentName;
	private Button mStart;
	private Button mStop;

	private String stuName;
	private String stuId;
	private MonitorHintDialog mCommonHintDialog;

	/**
	 * This becomes true when a `StudentMonNotify` with message "true" arrives and is never reset.
	 * From then on, the start button only shows the hint dialog.
	 */
	private boolean isNoBackstage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_monitoring_details);
		// Registration here is paired with `unregister` in `onDestroy`, so events reach this
		// screen only while it exists.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		stuName = intent.getStringExtra("stuName");
		stuId = intent.getStringExtra("stuId");
		initView();
	}

	private void initView() {
		mStudentName = (TextView) findViewById(R.id.details_stu_name);
		// If the "stuName" extra is absent, Java string concatenation puts the text "null" into
		// the label.
		mStudentName.setText("正在演示" + stuName + "的屏幕");
		mStart = (Button) findViewById(R.id.btn_start_demon);
		mStop = (Button) findViewById(R.id.btn_stop_demon);
		mStart.setOnClickListener(this);
		mStop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_stop_demon:
			// The command carries a null payload and is sent as the bytes of its Gson JSON. The
			// screen closes only when `sendData` returns true; on false it stays open.
			boolean rs2 = TeacherControllerActivity.mService
					.sendData(new Gson().toJson(
							new CommandData(CommandProtocol.SwitchAllStudentsToSmallType, null))
							.getBytes());
			if (rs2) {
				finish();
			}
			break;
		case R.id.btn_start_demon:
			if(!isNoBackstage){
				DemonstrateDialog mDialog = new DemonstrateDialog(
						AllStuMonitoringDetailsActivity.this, stuName, stuId);
				mDialog.show();
			}else{
				mCommonHintDialog = new MonitorHintDialog(AllStuMonitoringDetailsActivity.this);
				mCommonHintDialog.setMessage("检测到该学生平板没有后台服务,请关闭演示");
				mCommonHintDialog.isHideCancleButton();
				// Confirming dismisses the dialog and then finishes the activity, so this screen
				// closes whenever the hint is acknowledged.
				mCommonHintDialog.setOkOnclickListener(new MonitorHintDialog.OkOnclickListener() {
					
					@Override
					public void confirm() {
						mCommonHintDialog.dismiss();
						finish();
					}
				});
				mCommonHintDialog.show();
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only a Bundle whose "msg" is "finish" closes the screen. Every other message is ignored.
	 */
	public void onEventMainThread(Bundle bundle) {
		if (bundle != null) {
			String msg = bundle.getString("msg");
			if (msg.equals("finish")) {
				finish();
			}
		}

	}
	
	public void onEventMainThread(StudentMonNotify msg) {
		if (msg != null) {
			String s = msg.getMsg();
			if (s.equals("true")) {
				isNoBackstage = true;
				// The field is replaced by the newest dialog, so the confirm callback dismisses
				// the dialog that is currently showing.
				mCommonHintDialog = new MonitorHintDialog(AllStuMonitoringDetailsActivity.this);
				mCommonHintDialog.setMessage("检测到该学生平板没有后台服务,请关闭演示");
				mCommonHintDialog.isHideCancleButton();
				mCommonHintDialog.setOkOnclickListener(new MonitorHintDialog.OkOnclickListener() {
					
					@Override
					public void confirm() {
						mCommonHintDialog.dismiss();
						finish();
					}
				});
				mCommonHintDialog.show();
			}
		}

	}

}
