/*
 * Fetches the detail of one homework guidance item. request posts the user id and guidance id as
 * JSON, and paserJSON takes the "data" object from the reply and builds a NewWorkGuidanceBean from
 * it.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.entity.NewWorkGuidanceBean;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业辅导详情
 *
 */
public class NewHomeWorkGuidanceDetaillManager extends AbstractWebLoadManager<NewWorkGuidanceBean> {

	public NewHomeWorkGuidanceDetaillManager() {

	}

	public void request(String userId, String guidanceId) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("guidanceId", guidanceId);
			startWorkJSONObjectLoad(HttpActions.NEW_HOMEWORK_GUIDANCE_DETAIL, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected NewWorkGuidanceBean paserJSON(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			if (jsonObject != null) {
				// optJSONObject returns null when "data" is missing or is not an object, so the
				// bean parser may be handed null.
				JSONObject jObject = jsonObject.optJSONObject("data");
				return NewWorkGuidanceBean.parserNewWorkExtraBean(jObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
