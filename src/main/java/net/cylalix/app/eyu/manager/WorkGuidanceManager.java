/*
 * Builds request bodies for guidance operations and turns the server's replies into WorkResponse
 * objects. Each public method builds one JSONObject from its arguments and passes it, with an
 * HttpActions action, to the inherited startWorkJSONObjectLoad. Some methods also add the
 * logged-in user's identity, read from EyuApplication.I under "eyu.user". None of the methods
 * returns a value. paserJSON overrides AbstractWebLoadManager's parser to map a raw response
 * string to a WorkResponse. The class keeps no state of its own, so its methods can be called in
 * any order.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;
import android.util.Log;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkGuidanceManager extends AbstractWebLoadManager<WorkResponse> {

	/**
	 * Null or empty input gives null; any other input gives a WorkResponse. Keys are read with
	 * optString, so a missing key becomes an empty string and a nested value keeps its JSON text:
	 * {"result":"1","data":{"id":5}} gives result "1" and data "{\"id\":5}". Text that fails to
	 * parse throws in the constructor before either setter runs, so the caller gets a WorkResponse
	 * with neither field set.
	 */
	@Override
	protected WorkResponse paserJSON(String string) {
		Log.e("workapi", "WorkGuidanceManager, string = " + string);
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		WorkResponse workResponse = new WorkResponse();
		try {
			JSONObject jsonObject = new JSONObject(string);
			workResponse.setResult(jsonObject.optString("result"));
			workResponse.setData(jsonObject.optString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return workResponse;
	}

	/**
	 * Fetches one guidance item; the body carries only userId and guidanceId.
	 */
	public void getGuidance(String userId, String guidanceId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("guidanceId", guidanceId);
			startWorkJSONObjectLoad(HttpActions.WORK_GET_GUIDANCEL, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a page of the user's guidance for one chapter. The page size is fixed at 10, so
	 * currPage 3 sends
	 * {"userId":…,"chapterId":…,"type":"0","pageInfo":{"currPage":3,"pageSize":10}}.
	 */
	public void myGuidance(String userId, String chapterId, int currPage) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("chapterId", chapterId);
			// "type" is sent as the string "0", not as a number.
			jsonObject.put("type", "0");
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("currPage", currPage);
			pageInfo.put("pageSize", 10);
			jsonObject.put("pageInfo", pageInfo);
			startWorkJSONObjectLoad(HttpActions.WORK_MY_GUIDANCEL, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a guidance item with no class list. The author's id, name, organisation and area
	 * come from the stored JyUser, not from the arguments.
	 */
	public void addGuidance(String chapterId, String chapterName, String subjectId,
							String subjectName, String textbookId, String textbookName,
							String title, String content, String needAnswer, String answerType,
							JSONArray resourceList) {
		// Expects a JyUser already stored under "eyu.user". Its getters run directly on the
		// result, so without a stored user this throws before any body is built.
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
			// resourceList is added only when it is non-null; a null list leaves the key out of
			// the body.
			if (resourceList != null)
				jsonObject.put("resourceList", resourceList);

			startWorkJSONObjectLoad(HttpActions.WORK_ADD_GUIDANCEL, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Edits an existing item by guidanceId. Unlike addGuidance, it sends no user, chapter, subject
	 * or textbook fields.
	 */
	public void updateGuidance(String guidanceId, String title, String content,
							   String needAnswer, String answerType, JSONArray resourceList) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("guidanceId", guidanceId);
			jsonObject.put("title", title);
			jsonObject.put("content", content);
			jsonObject.put("needAnswer", needAnswer);
			jsonObject.put("answerType", answerType);
			if (resourceList != null)
				jsonObject.put("resourceList", resourceList);

			startWorkJSONObjectLoad(HttpActions.WORK_UPDATE_GUIDANCEL, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same fields as updateGuidance plus classList, to a separate action.
	 */
	public void updateAndPush(String guidanceId, String title, String content, String needAnswer,
							  String answerType, JSONArray classList, JSONArray resourceList) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("guidanceId", guidanceId);
			jsonObject.put("title", title);
			jsonObject.put("content", content);
			jsonObject.put("needAnswer", needAnswer);
			jsonObject.put("answerType", answerType);
			jsonObject.put("classList", classList);
			if (resourceList != null)
				jsonObject.put("resourceList", resourceList);

			startWorkJSONObjectLoad(HttpActions.WORK_UPDATE_AND_PUSH_GUIDANCEL, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an existing item to the classes in classList. It adds only the current user's id and
	 * name from "eyu.user", not the organisation or area.
	 */
	public void publishGuidance(String guidanceId, JSONArray classList) {
		JyUser user = (JyUser) EyuApplication.I.readObject("eyu.user");
		String userId = user.getPersonid();
		String userName = user.getName();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("userName", userName);
			jsonObject.put("guidanceId", guidanceId);
			jsonObject.put("classList", classList);

			startWorkJSONObjectLoad(HttpActions.WORK_PUBLISH_GUIDANCEL, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same body as addGuidance, adds classList and posts it to WORK_CREATE_GUIDANCE in
	 * a single request.
	 */
	public void createAndPush(String chapterId, String chapterName, String subjectId,
							  String subjectName, String textbookId, String textbookName,
							  String title, String content, String needAnswer,
							  String answerType, JSONArray classList, JSONArray resourceList) {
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
