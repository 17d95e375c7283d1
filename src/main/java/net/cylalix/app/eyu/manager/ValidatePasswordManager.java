/*
 * Posts the account and password as form parameters and returns the reply's result field. A body
 * that is not JSON raises IllegalStateException instead of giving null.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 核对账号的密码：结果 "1" 对，"0" 不对。
 */
public class ValidatePasswordManager extends AbstractWebLoadManager<String> {

	public void validate(String account, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		startLoad(HttpActions.VALIDATEPWD, params);
	}

	@Override
	protected String paserJSON(String body) {
		try {
			// A missing result gives "".
			return new JSONObject(body).optString("result");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
