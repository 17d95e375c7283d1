/*
 * Sends homework praise and praise-removal requests through the inherited startWorkJSONObjectLoad,
 * each to its own endpoint. Both replies are read into a WorkResponse by the one Gson-based
 * paserJSON.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeWorkDetailPraiseManager extends
		AbstractWebLoadManager<WorkResponse> {
	public void praise(String ownerId, String ownerName, String aid,
			String hwId) {
		try {
			JSONObject json = new JSONObject();
			json.put("ownerId", ownerId);
			json.put("ownerName", ownerName);
			json.put("aid", aid);
			json.put("hwId", hwId);

			startWorkJSONObjectLoad(HttpActions.POST_HOMEWORK_PRAISE, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Unlike praise, removal identifies the user by userId alone and sends no owner name.
	 */
	public void delPraise(String userId, String aid,
			String hwId) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("aid", aid);
			json.put("hwId", hwId);

			startWorkJSONObjectLoad(HttpActions.POST_DEL_HOMEWORK_PRAISE, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		// Null or empty reply text gives null instead of a WorkResponse.
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string,
				WorkResponse.class);
	}

}
