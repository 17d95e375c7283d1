/*
 * Flattens a participant array to plain names, taking userName from object entries and each other
 * entry's own string form.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业辅导的参与名单：每项是参与人的名字（对象时取 userName）。
 */
public class NewWorkGuidanceJoinBean {

    /** 解析参与名单；null 时为空表 */
    public static List<String> parserList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Every entry adds exactly one name, so the size equals the array length; ["A",
                // {"userName":"B"}] gives ["A","B"].
                list.add(object != null ? object.optString("userName") : array.optString(i));
            }
        }
        return list;
    }
}
