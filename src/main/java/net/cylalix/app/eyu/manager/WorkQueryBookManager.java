/*
 * Requests the books recorded for one user id. The raw response text is returned unchanged,
 * leaving any parsing to whoever consumes the result.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkQueryBookManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String string) {
		Log.i("workapi", "WorkQueryBookManager, string = " + string);
		return string;
	}

	public void send(String userId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			startWorkJSONObjectLoad(HttpActions.WORK_QUERY_BOOK, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
