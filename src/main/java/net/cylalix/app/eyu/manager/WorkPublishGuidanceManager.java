/*
 * Sends a new guidance item with its class list and parses the reply into a WorkResponse with
 * Gson. send adds the stored user's identity to the body and posts it to WORK_CREATE_GUIDANCE.
 * WorkGuidanceManager.createAndPush uses the same action and the same body layout.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPublishGuidanceManager extends AbstractWebLoadManager<WorkResponse> {

	/**
	 * Gson fills the WorkResponse fields whose names match the JSON keys; null or empty input
	 * returns null. Text that is not valid JSON makes Gson throw JsonSyntaxException out of this
	 * method. The manual parser in WorkGuidanceManager instead returns an empty object in that
	 * case.
	 */
	@Override
	protected WorkResponse paserJSON(String string) {
		Log.e("workapi", "WorkPublishGuidanceManager, string = " + string);
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		return new Gson().fromJson(string, WorkResponse.class);
	}

	public void send(String chapterId, String chapterName, String subjectId,
					 String subjectName, String textbookId, String textbookName,
					 String title, String content, String needAnswer, String answerType,
					 JSONArray classList, JSONArray resourceList) {
		// Requires a JyUser stored under "eyu.user"; the getters are called on it directly.
		JyUser user = (JyUser) EyuApplication.I.readObject("eyu.user");
		String userId = user.getPersonid();
		String userName = user.getName();
		String orgId = user.getOrgid();
		String orgName = user.getOrganame();
		String areaId = user.getAreaCode();

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("userName", userName);
			jsonObject.put("orgId", orgId);
			jsonObject.put("orgName", orgName);
			jsonObject.put("areaId", areaId);
			jsonObject.put("chapterId", chapterId);
			jsonObject.put("chapterName", chapterName);
			jsonObject.put("subjectId", subjectId);
			jsonObject.put("subjectName", subjectName);
			jsonObject.put("textbookId", textbookId);
			jsonObject.put("textbookName", textbookName);
			jsonObject.put("title", title);
			jsonObject.put("content", content);
			jsonObject.put("needAnswer", needAnswer);
			jsonObject.put("answerType", answerType);
			jsonObject.put("classList", classList);
			if (resourceList != null)
				jsonObject.put("resourceList", resourceList);

			startWorkJSONObjectLoad(HttpActions.WORK_CREATE_GUIDANCE, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
