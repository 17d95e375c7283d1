/*
 * Requests the chapters under a parent id and returns the reply text unparsed. send fixes
 * parentType and retType to the string "0", so only parentId varies between calls.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkQueryChapterManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String string) {
		Log.i("workapi", "WorkQueryChapterManager, string = " + string);
		return string;
	}

	public void send(String parentId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("parentId", parentId);
			jsonObject.put("parentType", "0");
			jsonObject.put("retType", "0");
			startWorkJSONObjectLoad(HttpActions.WORK_QUERY_CHAPTER, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
