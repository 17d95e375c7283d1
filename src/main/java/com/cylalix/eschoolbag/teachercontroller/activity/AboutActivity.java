/*
 * About screen. It sets the title, makes the back button finish the activity, and fills the
 * version text from the installed package's versionName.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so the findViewById lookups below find its views.
		setContentView(R.layout.activity_about);

		TextView title = (TextView) findViewById(R.id.center_title);
		title.setText(R.string.tc_about_title);
		findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView version = (TextView) findViewById(R.id.about_version);
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// versionName fills the format argument of tc_about_version.
			version.setText(getString(R.string.tc_about_version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup throws, the stack trace is printed and the version view keeps its
			// layout text.
			e.printStackTrace();
		}
	}
}
