/*
 * Loads pages of the homework list from one endpoint and parses the reply into a NewHomeworkList.
 * Each of the three request methods sends userId, userType, the string flags versionPoint "1" and
 * timeType "0", and a pageInfo object. They differ only in page size and in whether hasSubmit is
 * sent.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.entity.NewHomeworkList;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeWorkManager extends AbstractWebLoadManager<NewHomeworkList> {
	public void homeWork(int page, String userID, String userType) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userID);
			json.put("userType", userType);
			json.put("versionPoint", "1");
			JSONObject pager = new JSONObject();
			pager.put("currPage", page);
			// Fixed at 10, so page 2 sends pageInfo {"currPage":2,"pageSize":10}.
			pager.put("pageSize", 10);
			json.put("pageInfo", pager);
			json.put("timeType", "0");

			startWorkJSONObjectLoad(HttpActions.GET_HONEWORK_LIST, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	public void unSubmitHomeWork(int page, String userID, String userType) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userID);
			json.put("userType", userType);
			// The only request that adds hasSubmit, set to the string "1"; the page size stays 10.
			json.put("hasSubmit", "1");
			json.put("versionPoint", "1");
			JSONObject pager = new JSONObject();
			pager.put("currPage", page);
			pager.put("pageSize", 10);
			json.put("pageInfo", pager);
			json.put("timeType", "0");

			startWorkJSONObjectLoad(HttpActions.GET_HONEWORK_LIST, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Same body as the three-argument homeWork, but with a page size the caller chooses.
	 */
	public void homeWork(int page, int pagesize, String userID, String userType) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userID);
			json.put("userType", userType);
			json.put("versionPoint", "1");
			JSONObject pager = new JSONObject();
			pager.put("currPage", page);
			pager.put("pageSize", pagesize);
			json.put("pageInfo", pager);
			json.put("timeType", "0");

			startWorkJSONObjectLoad(HttpActions.GET_HONEWORK_LIST, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected NewHomeworkList paserJSON(String json) {
		NewHomeworkList homeWorkList = null;
		JSONObject jsonObject = JSONUtils.stringToJsonObject(json);
		if (jsonObject != null) {
			// homeWorkList is still null here, so paserHomeWorkList is given null as its first
			// argument; a null from stringToJsonObject skips the call and the method returns null.
			homeWorkList = NewHomeworkList.paserHomeWorkList(homeWorkList,
					jsonObject);
		}
		return homeWorkList;
	}

}
