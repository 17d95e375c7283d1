/*
 * Asks the server to delete one comment, identified by eid, on a homework detail, and reads the
 * reply into a WorkResponse with Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeWorkDetailDeleteCommentManager extends
		AbstractWebLoadManager<WorkResponse> {
	public void send(String eid) {
		try {
			JSONObject json = new JSONObject();
			json.put("eid", eid);

			startWorkJSONObjectLoad(HttpActions.POST_HOMEWORK_DELETE_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		// Null or empty reply text gives null rather than an empty WorkResponse.
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string,
				WorkResponse.class);
	}

}
