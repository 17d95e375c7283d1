/*
 * Requests the detail of one guidance item for a user and builds a NewWorkGuidanceDetailBean from
 * the whole reply object.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import net.cylalix.app.eyu.entity.NewWorkGuidanceDetailBean;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkGuidanceDetaillManager extends AbstractWebLoadManager<NewWorkGuidanceDetailBean>{
	public void request(String userId, String userName, String userType, String guidanceId, String childId){
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("userName", userName);
			json.put("userType", userType);
			json.put("guidanceId", guidanceId);
			// childId is optional and is left out when it is null or empty.
			if (!TextUtils.isEmpty(childId)) {
				json.put("childId", childId);
			}

			startWorkJSONObjectLoad(
					HttpActions.NEW_HOMEWORK_GUIDANCE_DETAIL, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected NewWorkGuidanceDetailBean paserJSON(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			if(jsonObject!=null){
				return NewWorkGuidanceDetailBean.parser(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reply text that org.json rejects with a JSONException is logged, and the method gives
		// null.
		return null;
	}

}
