/*
 * Queries volumes for a period, subject and edition and returns the raw reply text. The body is
 * the editions query's body with one more field, editionId.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkQueryVolumesManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String string) {
		Log.i("workapi", "WorkQueryBookManager, string = " + string);
		return string;
	}

	public void send(String periodId, String subjectId, String editionId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("periodId", periodId);
			jsonObject.put("subjectId", subjectId);
			jsonObject.put("editionId", editionId);
			startWorkJSONObjectLoad(HttpActions.WORK_QUERY_VOLUMES, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
