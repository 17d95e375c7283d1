package com.cylalix.eschoolbag.teachercontroller.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical TosGallery used as a wheel picker.
 */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsVertical = true;
	}
}
