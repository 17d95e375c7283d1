/*
 * Shows static connection help from a layout. It sets the page title, makes the back button finish
 * the activity, and keeps no state.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;

/**
 * 连接帮助：说明如何连接到教室
 */
public class ConnectHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before findViewById, or the lookups return null and the calls on them
		// throw.
		setContentView(R.layout.activity_connect_help);

		TextView title = (TextView) findViewById(R.id.center_title);
		title.setText(R.string.tc_connect_help_title);
		findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
