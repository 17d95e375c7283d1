/*
 * Queries editions for one period and subject pair and returns the response string as received,
 * with no parsing. The body holds only those two ids.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkQueryEditionsManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String string) {
		Log.i("workapi", "WorkQueryBookManager, string = " + string);
		return string;
	}

	public void send(String periodId, String subjectId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("periodId", periodId);
			jsonObject.put("subjectId", subjectId);
			startWorkJSONObjectLoad(HttpActions.WORK_QUERY_EDITIONS, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
