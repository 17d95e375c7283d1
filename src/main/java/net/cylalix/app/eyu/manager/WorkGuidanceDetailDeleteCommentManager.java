/*
 * Deletes one comment on a guidance answer by commentId and parses the reply into a WorkResponse
 * with Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkGuidanceDetailDeleteCommentManager extends
		AbstractWebLoadManager<WorkResponse> {
	public void send(String commentId) {
		try {
			JSONObject json = new JSONObject();
			json.put("commentId", commentId);
			
			startWorkJSONObjectLoad(HttpActions.GUIDANCE_DELETE_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		Log.e("dana", "WorkGuidanceDetailDeleteCommentManager, string = " + string);

		// The reply is logged first; null or empty text returns null without calling Gson.
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string,
				WorkResponse.class);
	}

}
