/*
 * Posts personId and groupId to the quit-class action under EDU_MESSAGER and hands the raw reply
 * body to the callback unchanged.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.utils.HttpActions;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出教学班（回复原样交出：{result, desc}，result 为 "000000" 时成功）。
 */
public class WorkTimeManager extends AbstractWebLoadManager<String> {

	public void applyQuitJiaoxueClass(String personId, String groupId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("personId", personId);
		params.put("groupId", groupId);
		startLoad(HttpActions.EDU_MESSAGER + "classManage/quitJiaoxueClass.action", params);
	}

	@Override
	protected String paserJSON(String body) {
		return body;
	}
}
