/*
 * Posts caller-supplied JSON text and reduces the reply to its result field. Bad JSON on either
 * side becomes an unchecked exception.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

/**
 * 上传头像（UserHeadLogo 的 JSON）：结果 "1" 成功。
 */
public class UpLoadManager extends AbstractWebLoadManager<String> {

	public void upload(String json) {
		try {
			startWorkJSONObjectLoad(HttpActions.UPLOADHEAD, new JSONObject(json));
		} catch (Exception e) {
			// Malformed input fails here, before any request starts.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	protected String paserJSON(String body) {
		try {
			return new JSONObject(body).optString("result");
		} catch (Exception e) {
			// The caller gets an exception, not null, when the reply is not a JSON object.
			throw new IllegalStateException(e);
		}
	}
}
