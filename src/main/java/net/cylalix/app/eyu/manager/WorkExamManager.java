/*
 * Builds requests for paged question lists, question points by chapter, one question's detail and
 * publishing chosen questions to classes. All four go through startWorkJSONObjectLoad, each with
 * its own endpoint. Every reply is read into a WorkResponse by paserJSON, which fills result and
 * data by hand instead of using Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;
import android.util.Log;

import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkExamManager extends AbstractWebLoadManager<WorkResponse> {
	public void getQualityQuestion(String pageNum, String periodId,
			String subjectId, String treeType, String chapterId,
			String exampointId, String questypeId, String minDegree,
			String maxDegree) {
		try {
			JSONObject json = new JSONObject();
			json.put("pageNum", pageNum);
			// Paging values are sent as strings, with the page size fixed at "10".
			json.put("pageSize", "10");
			json.put("periodId", periodId);
			json.put("subjectId", subjectId);
			json.put("treeType", treeType);
			// chapterId, exampointId, minDegree and maxDegree are optional: TextUtils.isEmpty is
			// true for both null and "", so either one leaves the key out.
			if (!TextUtils.isEmpty(chapterId)) {
				json.put("chapterId", chapterId);
			}
			if (!TextUtils.isEmpty(exampointId)) {
				json.put("exampointId", exampointId);
			}
			// questypeId is always put; a null value removes the key under JSONObject.put, while
			// "" is sent as an empty string.
			json.put("questypeId", questypeId);
			if (!TextUtils.isEmpty(minDegree)) {
				json.put("minDegree", minDegree);
			}
			if (!TextUtils.isEmpty(maxDegree)) {
				json.put("maxDegree", maxDegree);
			}
			startWorkJSONObjectLoad(HttpActions.WORK_QUALITY_QUESTION_LIST,
					json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	public void getQuestionPoint(String chapterId, String childNodesFlag) {
		try {
			JSONObject json = new JSONObject();
			json.put("chapterId", chapterId);
			json.put("childNodesFlag", childNodesFlag);

			startWorkJSONObjectLoad(HttpActions.WORK_QUALITY_QUESTION_POINT,
					json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	public void getQuestionDetailById(String quesId) {
		try {
			JSONObject json = new JSONObject();
			json.put("quesId", quesId);

			startWorkJSONObjectLoad(HttpActions.WORK_QUALITY_QUESTION_DETAIL,
					json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	public void publishQuestion(String userId, String userName,
			String questionIdType, String periodId, String chapterId,
			String chapterName, String subjectId, String subjectName,
			String textbookId, String textbookName, JSONArray questionIdList,
			JSONArray classList) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("userName", userName);
			json.put("chapterId", chapterId);
			json.put("chapterName", chapterName);
			json.put("subjectId", subjectId);
			json.put("subjectName", subjectName);
			json.put("textbookId", textbookId);
			json.put("textbookName", textbookName);
			json.put("questionIdType", questionIdType);
			json.put("periodId", periodId);
			// Both lists go in as nested JSON arrays, for example "questionIdList":["q1","q2"].
			json.put("questionIdList", questionIdList);
			json.put("classList", classList);

			startWorkJSONObjectLoad(HttpActions.WORK_PUBLISH_QUESTION, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		Log.e("dana", "WorkExamManager, string = " + string);

		WorkResponse workResponse = null;
		// Null or empty text gives null.
		if (TextUtils.isEmpty(string))
			workResponse = null;
		else {
			workResponse = new WorkResponse();
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(string);

				// optString yields "" for a missing key and the JSON text for a nested object or
				// array, so data always arrives as a string.
				workResponse.setResult(jsonObject.optString("result"));
				workResponse.setData(jsonObject.optString("data"));
			} catch (JSONException e) {
				// On malformed text the WorkResponse already created is still returned, with
				// neither field set.
				e.printStackTrace();
			}

		}

		return workResponse;
	}

}
