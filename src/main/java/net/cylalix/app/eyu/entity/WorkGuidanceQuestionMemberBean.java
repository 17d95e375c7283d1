/*
 * Turns a JSON array of answerers into beans. parserList walks the array and builds one bean per
 * object element. The fields have no accessors, so they are set only there.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 答了辅导里问答题的一个人：id 和名字。
 */
public class WorkGuidanceQuestionMemberBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;

    /** 解析答题人数组；null 时为空表 */
    public static List<WorkGuidanceQuestionMemberBean> parserList(JSONArray array) {
        List<WorkGuidanceQuestionMemberBean> list = new ArrayList<WorkGuidanceQuestionMemberBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object, so that element
                // is skipped and the rest still parse. For example, an array of two objects with
                // the number 5 between them gives two beans.
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    WorkGuidanceQuestionMemberBean bean = new WorkGuidanceQuestionMemberBean();
                    // optString does not throw on a missing key; it yields a default instead, so
                    // one incomplete entry never aborts the list.
                    bean.userId = object.optString("userId");
                    bean.userName = object.optString("userName");
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
