/*
 * Submits an answer to a homework guidance item. send puts the four fields into a JSON body and
 * passes it to the inherited startWorkJSONObjectLoad, and the reply text comes back through
 * paserJSON, where Gson maps it onto a WorkResponse.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交作业辅导解答
 *
 */
public class NewHomeWorkGuidanceDetailCommentManager extends AbstractWebLoadManager<WorkResponse> {

	public NewHomeWorkGuidanceDetailCommentManager() {

	}

	public void send(String guidanceId, String userId, String userName, String answerContent) {
		try {
			JSONObject json = new JSONObject();
			json.put("guidanceId", guidanceId);
			json.put("userId", userId);
			json.put("userName", userName);
			json.put("answerContent", answerContent);
			startWorkJSONObjectLoad(HttpActions.POST_HOMEWORK_GUIDANCE_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		// Null and empty reply text both give null and never reach Gson.
		if (TextUtils.isEmpty(string)) return null;
		return new Gson().fromJson(string, WorkResponse.class);
	}
}
