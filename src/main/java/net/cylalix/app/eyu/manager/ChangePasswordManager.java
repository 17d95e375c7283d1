/*
 * Posts the account, session and both passwords as a form and hands the reply back as a
 * JSONObject.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 改账号的密码（旧密码已核对）：回复 {result, desc}，result "000000" 成功。
 */
public class ChangePasswordManager extends AbstractWebLoadManager<JSONObject> {

	public void change(String account, String usessionid, String oldPassword, String newPassword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("usessionid", usessionid);
		params.put("password", oldPassword);
		params.put("newpassword", newPassword);
		startLoad(HttpActions.CHANEGPWD, params);
	}

	@Override
	protected JSONObject paserJSON(String body) {
		try {
			return new JSONObject(body);
		} catch (Exception e) {
			// Rethrowing as an unchecked exception makes the base class report a non-JSON reply
			// through OnError as a parse error instead of calling OnEnd.
			throw new IllegalStateException(e);
		}
	}
}
