/*
 * Looks up the subjects for one period id and returns the server's raw reply string. paserJSON
 * only logs the reply before handing it back as it is.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkQuerySubjectManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String string) {
		Log.i("workapi", "WorkQueryBookManager, string = " + string);
		return string;
	}

	public void send(String periodId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("periodId", periodId);
			startWorkJSONObjectLoad(HttpActions.WORK_QUERY_SUBJECT, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
