/*
 * Builds one comment from a JSON object; the bean is always returned, never null, even when there
 * is no object to read.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 对学生作业的一条评语：id、评论人、内容、时间。
 */
public class NewWorkStudentSubmitCommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String eid;
    private String userId;
    private String userName;
    private String content;
    private String createTime;

    public String getContent() {
        return content;
    }

    /** 解析一条评语；null 时为空的评语 */
    public static NewWorkStudentSubmitCommentBean parser(JSONObject object) {
        NewWorkStudentSubmitCommentBean bean = new NewWorkStudentSubmitCommentBean();
        // A null object leaves every field null, while a present object with missing keys gives
        // empty strings from optString, so callers can meet either null or "" for an absent value.
        if (object != null) {
            bean.eid = object.optString("eid");
            bean.userId = object.optString("userId");
            bean.userName = object.optString("userName");
            bean.content = object.optString("content");
            bean.createTime = object.optString("createTime");
        }
        return bean;
    }
}
