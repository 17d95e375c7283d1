/*
 * Asks the server to delete a guidance answer, given its id and the user's id, and parses the
 * reply into a WorkResponse with Gson. Null or empty reply text gives null.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkGuidanceDetailDeleteAnswerManager extends
		AbstractWebLoadManager<WorkResponse> {
	public void send(String id, String userId) {
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("userId", userId);

			startWorkJSONObjectLoad(HttpActions.POST_HOMEWORK_GUIDANCE_DELETE_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string,
				WorkResponse.class);
	}

}
