/*
 * Builds a serializable answerer record from one JSONObject.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 答题的人：id、名字和答对的题数。
 */
public class ExamAnalyzeMemberBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private int rightNum;

    /** 解析一个答题人；null 时为 null */
    public static ExamAnalyzeMemberBean paserBean(JSONObject object) {
        if (object == null) {
            return null;
        }
        ExamAnalyzeMemberBean bean = new ExamAnalyzeMemberBean();
        // optString gives an empty string for a missing key and optInt gives 0, so a partial
        // object still yields a bean with non-null strings.
        bean.userId = object.optString("userId");
        bean.userName = object.optString("userName");
        bean.rightNum = object.optInt("rightNum");
        return bean;
    }
}
