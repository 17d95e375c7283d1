package com.cylalix.eschoolbag.teachercontroller.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Item view of the name wheel.
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}
}
