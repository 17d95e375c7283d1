package net.cylalix.app.eyu.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 文字的小工具。
 */
public class JSONUtils {

    /** 文字变成 JSONObject；空的或不是 JSON 对象时为 null */
    public static JSONObject stringToJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
