/*
 * Posts one push request with the resource id, the date range and the teacher's account
 * credentials as form parameters. It then reduces the JSON reply to its result field.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.JSONUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 老师把教学计划里的资源推送给家长（在计划的起止日期里可看），用账号和密码认证。
 * 结果交出回复的 result（"1" 为成功）。
 */
public class PushResourceManager extends AbstractWebLoadManager<String> {

    public void push(String resourceId, String beginDate, String endDate, String account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resourceId", resourceId);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        // The account is sent under the key username.
        params.put("username", account);
        params.put("password", password);
        startLoad(HttpActions.TEACH_PUSH_RES, params);
    }

    @Override
    protected String paserJSON(String body) {
        JSONObject json = JSONUtils.stringToJsonObject(body);
        // Gives null when JSONUtils cannot parse the body, and "" when result is absent.
        return json == null ? null : json.optString("result");
    }
}
