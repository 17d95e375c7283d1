/*
 * Asks the server to delete the entry with the given id and hands back the reply text as it came.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDelBookManager extends AbstractWebLoadManager<String> {
	public void send(String id) {
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);

			startWorkJSONObjectLoad(HttpActions.WORK_DEL_BOOK, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected String paserJSON(String string) {
		Log.i("dana", "WorkQueryBookManager, string = " + string);
		// No parsing is done: the raw string, null or empty included, is the result.
		return string;
	}
}
