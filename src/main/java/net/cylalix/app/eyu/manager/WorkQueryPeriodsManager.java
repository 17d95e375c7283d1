/*
 * Fetches the list of periods and returns the reply text unchanged.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

public class WorkQueryPeriodsManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String string) {
		Log.i("workapi", "WorkQueryBookManager, string = " + string);
		return string;
	}

	/**
	 * Takes no parameters, so the body sent is always the empty object {}.
	 */
	public void send() {
		try {
			JSONObject jsonObject = new JSONObject();
			startWorkJSONObjectLoad(HttpActions.WORK_QUERY_PERIODS, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
