/*
 * Posts a comment on a guidance answer, carrying the answer id, the comment text and the
 * commenting user's id and name, and parses the reply into a WorkResponse with Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkGuidanceDetailAddCommentManager extends
		AbstractWebLoadManager<WorkResponse> {
	public void send(String answerId, String commentContent, String userId,
			String userName) {
		try {
			JSONObject json = new JSONObject();
			json.put("answerId", answerId);
			json.put("commentContent", commentContent);
			json.put("userId", userId);
			json.put("userName", userName);
			
			startWorkJSONObjectLoad(HttpActions.GUIDANCE_ADD_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		Log.e("dana", "WorkGuidanceDetailAddCommentManager, string = " + string);

		// The reply is logged before parsing; null or empty text gives null.
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string,
				WorkResponse.class);
	}

}
