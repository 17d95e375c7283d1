/*
 * Looks up a textbook from four selection ids and saves a user's chosen textbook. query and save
 * share this manager's paserJSON, which returns either reply as the raw string.
 */
package net.cylalix.app.eyu.manager;

import android.util.Log;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkSaveBookManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String string) {
		Log.i("workapi", "WorkQueryBookManager, string = " + string);
		return string;
	}

	/**
	 * Sends periodId, subjectId, editionId and volumeId to WORK_GET_BOOK. save records these same
	 * four ids together with their names.
	 */
	public void query(String periodId, String subjectId, String editionId, String volumeId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("periodId", periodId);
			jsonObject.put("subjectId", subjectId);
			jsonObject.put("editionId", editionId);
			jsonObject.put("volumeId", volumeId);
			startWorkJSONObjectLoad(HttpActions.WORK_GET_BOOK, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends each id together with its display name, twelve fields in all, to WORK_SAVE_BOOK.
	 * Unlike the guidance managers, this method takes the user id and name as arguments instead of
	 * reading them from "eyu.user".
	 */
	public void save(String userId, String userName, String textbookId, String textbookName,
					 String periodId, String periodName, String subjectId, String subjectName,
					 String editionId, String editionName, String volumeId, String volumeName) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("userName", userName);
			jsonObject.put("textbookId", textbookId);
			jsonObject.put("textbookName", textbookName);
			jsonObject.put("periodId", periodId);
			jsonObject.put("periodName", periodName);
			jsonObject.put("subjectId", subjectId);
			jsonObject.put("subjectName", subjectName);
			jsonObject.put("editionId", editionId);
			jsonObject.put("editionName", editionName);
			jsonObject.put("volumeId", volumeId);
			jsonObject.put("volumeName", volumeName);
			startWorkJSONObjectLoad(HttpActions.WORK_SAVE_BOOK, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
