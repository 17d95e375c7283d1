/*
 * Bean for one question, plus a static parser that turns a JSON array into a list of these beans.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一道检测题：题目 id、所在题包 id、题型（3 为填空，其余是选择）。
 */
public class ExamQuestionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String paperId;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 解析题目数组；null 时为空表 */
    public static List<ExamQuestionBean> paserList(JSONArray array) {
        // The list is created before the null check, so a null array returns an empty list, never
        // null.
        List<ExamQuestionBean> list = new ArrayList<ExamQuestionBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for entries that are not objects; for [ {…}, 5, {…} ]
                // only the two objects become beans, so the result can be shorter than the array.
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    ExamQuestionBean bean = new ExamQuestionBean();
                    bean.setId(object.optString("id"));
                    bean.setPaperId(object.optString("paperId"));
                    // A missing type becomes 0, which falls in the choice group because only 3
                    // marks fill-in.
                    bean.setType(object.optInt("type"));
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
