// Stand-in for jzxiang.pickerview (not served by any registry here): only the members this app
// calls, written from its callers.
package jzxiang.pickerview.config;

import jzxiang.pickerview.data.Type;

/** Settings of the time picker: the wheels shown, their unit labels and the accent colour. */
public class PickerConfig {
	public Type mType = Type.HOURS_MINS;
	public String mMinute = "";
	public String mSecond = "";
	public int mThemeColor;
}
