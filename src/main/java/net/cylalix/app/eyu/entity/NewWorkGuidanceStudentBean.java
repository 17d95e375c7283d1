/*
 * Parses a JSON array of students into beans holding an id and a name. Each value is copied with
 * optString, so a missing key gives an empty string.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业辅导推送到的一个学生：id 和名字。
 */
public class NewWorkGuidanceStudentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String studentId;
    private String studentName;

    public String getStudentName() {
        return studentName;
    }

    /** 解析学生数组；null 时为空表 */
    public static List<NewWorkGuidanceStudentBean> parserList(JSONArray array) {
        List<NewWorkGuidanceStudentBean> list = new ArrayList<NewWorkGuidanceStudentBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Non-object entries are skipped, so three entries of which one is a plain string
                // yield two beans.
                if (object != null) {
                    NewWorkGuidanceStudentBean bean = new NewWorkGuidanceStudentBean();
                    bean.studentId = object.optString("studentId");
                    bean.studentName = object.optString("studentName");
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
