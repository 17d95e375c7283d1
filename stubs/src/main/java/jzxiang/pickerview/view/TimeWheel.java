// Stand-in for jzxiang.pickerview (not served by any registry here): only the members this app
// calls, written from its callers.
package jzxiang.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

import jzxiang.pickerview.IController;
import jzxiang.pickerview.TimePickerView;
import jzxiang.pickerview.config.PickerConfig;

/**
 * Fills a TimePickerView with a minute wheel and a second wheel, each followed by its unit label
 * (PickerConfig.mMinute / mSecond, drawn in mThemeColor). Both wheels start at 0.
 */
public class TimeWheel {
	private final NumberPicker mMinuteWheel;
	private final NumberPicker mSecondWheel;

	public TimeWheel(IController controller, TimePickerView view, PickerConfig config) {
		Context context = view.getContext();
		view.removeAllViews();
		mMinuteWheel = createWheel(context, controller.getMaxMinute());
		mSecondWheel = createWheel(context, controller.getMaxSecond());
		view.addView(mMinuteWheel);
		view.addView(createLabel(context, config.mMinute, config.mThemeColor));
		view.addView(mSecondWheel);
		view.addView(createLabel(context, config.mSecond, config.mThemeColor));
	}

	public int getCurrentMinute() {
		return mMinuteWheel.getValue();
	}

	public int getCurrentSecond() {
		return mSecondWheel.getValue();
	}

	private static NumberPicker createWheel(Context context, int max) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setMinValue(0);
		wheel.setMaxValue(max);
		wheel.setValue(0);
		wheel.setWrapSelectorWheel(true);
		// Values are picked by scrolling only, not typed.
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wheel.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format(Locale.US, "%02d", value);
			}
		});
		return wheel;
	}

	private static TextView createLabel(Context context, String text, int color) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(color);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		label.setLayoutParams(lp);
		return label;
	}
}
