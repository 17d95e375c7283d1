/*
 * Adds or removes a user's praise on a guidance answer through two endpoints. Both share one
 * Gson-based parser that produces a WorkResponse.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkGuidanceDetailAddPraiseManager extends
		AbstractWebLoadManager<WorkResponse> {
	public void send(String answerId, String userId, String userName) {
		try {
			JSONObject json = new JSONObject();
			json.put("answerId", answerId);
			json.put("userId", userId);
			json.put("userName", userName);

			startWorkJSONObjectLoad(HttpActions.GUIDANCE_ADD_PRAISE, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Removal sends only answerId and userId, without the user name that adding praise includes.
	 */
	public void sendDelPraise(String answerId, String userId){
		try {
			JSONObject json = new JSONObject();
			json.put("answerId", answerId);
			json.put("userId", userId);
			startWorkJSONObjectLoad(HttpActions.GUIDANCE_DEL_PRAISE, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		Log.e("dana", "WorkGuidanceDetailAddPraiseManager, string = " + string);

		// Null or empty reply text gives null; any other text is mapped field by field onto
		// WorkResponse by Gson.
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string,
				WorkResponse.class);
	}

}
