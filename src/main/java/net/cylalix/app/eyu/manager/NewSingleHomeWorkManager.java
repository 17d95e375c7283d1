/*
 * Fetches one homework by hwId and class cid from the single-homework endpoint and parses the
 * reply into a NewSingleHomeworkList, the same way the list manager does.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.entity.NewSingleHomeworkList;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSingleHomeWorkManager extends
		AbstractWebLoadManager<NewSingleHomeworkList> {
	public void getSingleHomework(String userID, String userType, String hwId,
			String cid) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userID);
			json.put("userType", userType);
			json.put("hwId", hwId);
			json.put("cid", cid);
			JSONObject pager = new JSONObject();
			// Paging is fixed to page 1 with size 1. cid is always put, so a null cid drops the
			// key, because JSONObject.put with a null value removes the mapping.
			pager.put("currPage", 1);
			pager.put("pageSize", 1);
			json.put("pageInfo", pager);
			startWorkJSONObjectLoad(HttpActions.GET_SINGLE_HONEWORK_LIST, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected NewSingleHomeworkList paserJSON(String json) {
		NewSingleHomeworkList homeWorkList = null;
		JSONObject jsonObject = JSONUtils.stringToJsonObject(json);
		if (jsonObject != null) {
			homeWorkList = NewSingleHomeworkList.paserHomeWorkList(
					homeWorkList, jsonObject);
		}
		return homeWorkList;
	}

}
