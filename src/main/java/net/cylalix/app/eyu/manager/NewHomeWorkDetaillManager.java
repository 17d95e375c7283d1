/*
 * Requests the student submissions for one homework and turns the reply's data.students array into
 * a list of NewWorkStudentSubmitBean. request builds a body with the user, the homework, an
 * optional class id and paging. paserJSON then walks the nested reply one object at a time.
 */
package net.cylalix.app.eyu.manager;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.entity.NewWorkStudentSubmitBean;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeWorkDetaillManager extends
		AbstractWebLoadManager<List<NewWorkStudentSubmitBean>> {

	public void request(int pager, String userId, String hwId,String cid) {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("hwId", hwId);
			// cid must not be null; the string "0" leaves the cid key out of the body.
			if(!cid.equals("0")){
				json.put("cid", cid);
			}
			JSONObject pager2 = new JSONObject();
			pager2.put("currPage", pager);
			pager2.put("pageSize", 1000);
			json.put("pageInfo", pager2);

			startWorkJSONObjectLoad(HttpActions.NEW_HOMEWORK_DETAIL, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected List<NewWorkStudentSubmitBean> paserJSON(String string) {
		List<NewWorkStudentSubmitBean> list = new ArrayList<NewWorkStudentSubmitBean>();
		try {
			JSONObject jsonObject = new JSONObject(string);
			if (jsonObject != null) {
				JSONObject jObject = jsonObject.optJSONObject("data");
				if (jObject != null) {
					JSONArray array = jObject.optJSONArray("students");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							list.add(NewWorkStudentSubmitBean.parser(object));
						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		// Never null: a missing data or students key gives an empty list, and a JSONException
		// returns whatever was added before it was thrown.
		return list;
	}

}
