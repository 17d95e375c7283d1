/*
 * Builds a JSON body with phones, content, name and areaCode and posts it to the aamif
 * discussRemind path under HttpActions.AAM_URL. paserJSON hands the reply text to the listener
 * unchanged.
 */
package net.cylalix.app.eyu.ui.spatial.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.utils.HttpActions;

/** 空间（aamif）的接口：短信提醒讨论（按手机号），回复原文交给监听。 */
public class AamAttenManager extends AbstractWebLoadManager<String> {

    /** 给 phoneList 发短信提醒参加讨论 name，内容 content，areaCode 是所在地区 */
    public void sendDiscussRemind(List<String> phoneList, String content, String name, String areaCode) {
        JSONObject body = new JSONObject();
        try {
            body.put("phones", new JSONArray(phoneList));
            body.put("content", content);
            body.put("name", name);
            body.put("areaCode", areaCode);
        } catch (JSONException e) {
            // put only throws for numbers that are not finite, and every value here is a string or
            // an array. Rethrowing as an unchecked exception keeps the method free of checked
            // exceptions.
            throw new IllegalStateException(e);
        }
        startWorkJSONObjectLoad(HttpActions.AAM_URL + "aamif/rest/sms/discussRemind", body);
    }

    @Override
    protected String paserJSON(String body) {
        return body;
    }
}
