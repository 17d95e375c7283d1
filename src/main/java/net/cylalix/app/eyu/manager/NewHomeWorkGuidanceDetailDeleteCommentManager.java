/*
 * Deletes an answer: send posts the answer id and the user id as a JSON body through the inherited
 * load call, and paserJSON maps the reply onto a WorkResponse.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除解答
 *
 */
public class NewHomeWorkGuidanceDetailDeleteCommentManager extends AbstractWebLoadManager<WorkResponse> {

	public NewHomeWorkGuidanceDetailDeleteCommentManager() {

	}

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
		// TextUtils.isEmpty treats null and empty text alike, so either gives null.
		if (TextUtils.isEmpty(string)) return null;
		return new Gson().fromJson(string, WorkResponse.class);
	}
}
