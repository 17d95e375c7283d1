/*
 * Builds answer beans from a JSON array of answer objects, copying each key with optString or
 * optInt so absent keys give empty strings or 0; attachments are handed to
 * NewWorkExtraBean.parserList.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对作业辅导的一条回复：id、回复人、文字、时间、附件，以及它的评论数和赞数。
 */
public class NewWorkGuidanceAnswerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String userId;
    private String userName;
    private String answerContent;
    private String answerTime;
    private List<NewWorkExtraBean> fileList;
    private int commentNum;
    private int praiseNum;

    public String getId() {
        return id;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    /** 解析回复数组；null 时为空表 */
    public static List<NewWorkGuidanceAnswerBean> parserList(JSONArray array) {
        List<NewWorkGuidanceAnswerBean> list = new ArrayList<NewWorkGuidanceAnswerBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Non-object entries are skipped, so the result can be shorter than the array;
                // [{…}, "x", {…}] gives two beans.
                if (object != null) {
                    NewWorkGuidanceAnswerBean bean = new NewWorkGuidanceAnswerBean();
                    bean.id = object.optString("id");
                    bean.userId = object.optString("userId");
                    bean.userName = object.optString("userName");
                    bean.answerContent = object.optString("answerContent");
                    bean.answerTime = object.optString("answerTime");
                    // optJSONArray gives null when fileList is missing or not an array, and that
                    // null is passed straight to NewWorkExtraBean.parserList.
                    bean.fileList = NewWorkExtraBean.parserList(object.optJSONArray("fileList"));
                    // Counts read as 0 when missing or not numeric, so an answer without them
                    // shows no comments or praise.
                    bean.commentNum = object.optInt("commentNum");
                    bean.praiseNum = object.optInt("praiseNum");
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
