// Stand-in for com.zbar.lib (not served by any registry here): only the members this app calls,
// written from its callers.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The QR scanning screen, opened from the login screen once the camera is allowed. */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setText("扫一扫");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		TextView hint = new TextView(this);
		hint.setText("扫描教室的二维码以连接教室");
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, padding, 0, 0);
		root.addView(hint);

		setContentView(root);
	}
}
