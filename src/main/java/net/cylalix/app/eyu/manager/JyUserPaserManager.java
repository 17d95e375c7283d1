/*
 * Parses JSON array text into JyUser objects by handing each element's text to JyUser.parseJSON.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import net.cylalix.app.eyu.entity.JyUser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表的 JSON 原文（如登录回复里家长的孩子 childs）解析成用户。
 */
public class JyUserPaserManager {

    /** 空或不是 JSON 数组时为 null */
    public static List<JyUser> parser(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<JyUser> users = new ArrayList<>();
            // Elements that JyUser.parseJSON turns into null are dropped, so the list can be
            // shorter than the array. An empty array gives an empty list, not null.
            for (int i = 0; i < array.length(); i++) {
                JyUser user = JyUser.parseJSON(array.optString(i));
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        } catch (JSONException e) {
            return null;
        }
    }
}
