// Stand-in for jzxiang.pickerview (not served by any registry here): only the members this app
// calls, written from its callers.
package jzxiang.pickerview;

import jzxiang.pickerview.config.PickerConfig;

/** Ranges of a minutes/seconds picker: 0-59 on both wheels. */
public class ControllerImpl implements IController {

	public ControllerImpl(PickerConfig pickerConfig) {
	}

	@Override
	public int getMaxMinute() {
		return 59;
	}

	@Override
	public int getMaxSecond() {
		return 59;
	}
}
