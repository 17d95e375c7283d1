// Stand-in for jzxiang.pickerview (not served by any registry here): only the members this app
// calls, written from its callers.
package jzxiang.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** The row that holds the picker's wheels (filled by TimeWheel); it can be placed in a layout. */
public class TimePickerView extends LinearLayout {

	public TimePickerView(Context context) {
		this(context, null);
	}

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}
}
