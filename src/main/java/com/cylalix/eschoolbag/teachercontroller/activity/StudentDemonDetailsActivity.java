/*
 * Shows which student's screen is being shared, using the name passed in the launching intent, and
 * offers a button that opens StopDemonDialog. A receiver listens for the
 * "com.android.student.demon" broadcast; it is registered in onCreate and unregistered in
 * onDestroy. When that broadcast arrives, the screen closes itself and opens
 * AllStudentMonitoringActivity.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.view.StopDemonDialog;

public class StudentDemonDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView   mStudentName;
	private Button     mStopDemon;
	private StudentDemonReceiver mReceiver;
	
	private String name,stuId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_demon_details);
		Intent intent = getIntent();
		// Either extra may be null if the launcher omitted it; string concatenation then puts the
		// text "null" in the label in place of the name.
		name = intent.getStringExtra("stuName");
		stuId = intent.getStringExtra("stuId");
		
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.android.student.demon");
		mReceiver = new StudentDemonReceiver();
		// This registration is paired with unregisterReceiver in onDestroy. Dropping either half
		// leaks the receiver or makes unregistering throw.
		registerReceiver(mReceiver, mIntentFilter);
		
		initView();
	}

	private void initView() {
		mStudentName = (TextView) findViewById(R.id.demon_details_stu_name);
		mStopDemon   = (Button) findViewById(R.id.demon_btn_start_demon);
		
		mStudentName.setText("正在分享"+name+"的屏幕");
		mStopDemon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.demon_btn_start_demon:
			// The dialog only receives this activity as its context; what stopping does is left to
			// the dialog.
			StopDemonDialog mStopDemonDialog = new StopDemonDialog(StudentDemonDetailsActivity.this);
			mStopDemonDialog.show();
			break;

		default:
			break;
		}
	}
	
	
	private class StudentDemonReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				if(intent.getAction().equals("com.android.student.demon")){
					// finish and startActivity both run in this callback, so the monitoring screen
					// takes this screen's place instead of stacking on top of it.
					finish();
					startActivity(new Intent(StudentDemonDetailsActivity.this, AllStudentMonitoringActivity.class));
				}
				
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	
}
