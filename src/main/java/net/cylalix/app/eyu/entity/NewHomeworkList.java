/*
 * Reads homework list replies from org.json objects into a reusable page holder. paserHomeWorkList
 * sets result and totalCount and appends each list entry through Homework.parser, so calling it
 * again with the same holder accumulates pages. Homework copies each field with optString or
 * optInt, so missing keys become empty strings or 0 rather than null.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业（和辅导）列表的一页：result、总数和各条作业。
 */
public class NewHomeworkList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String result;
    private int totalCount;
    /**
     * Initialized here so appends never meet null and getList is never null, even after a reply
     * without data.
     */
    private List<Homework> list = new ArrayList<Homework>();

    /** 列表里的一条作业 */
    public static class Homework implements Serializable {

        private static final long serialVersionUID = 1L;

        private String hwId;
        private String type;
        private String content;
        private String finishTime;
        private String teacherId;
        private String teacherName;
        private String classId;
        private String className;
        private String createTime;
        private int hasSubmit;

        public String getHwId() {
            return hwId;
        }

        public String getContent() {
            return content;
        }

        public String getClassName() {
            return className;
        }

        public int getHasSubmit() {
            return hasSubmit;
        }

        static Homework parser(JSONObject object) {
            Homework homework = new Homework();
            homework.hwId = object.optString("hwId");
            homework.type = object.optString("type");
            homework.content = object.optString("content");
            homework.finishTime = object.optString("finishTime");
            homework.teacherId = object.optString("teacherId");
            homework.teacherName = object.optString("teacherName");
            homework.classId = object.optString("classId");
            homework.className = object.optString("className");
            homework.createTime = object.optString("createTime");
            // 0 when the key is missing, the same as an explicit 0.
            homework.hasSubmit = object.optInt("hasSubmit");
            return homework;
        }
    }

    public String getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Homework> getList() {
        return list;
    }

    /**
     * 把回复 {result, data:{totalCount, list:[…]}} 读进 list（null 时新建一个），下一页可接着读进同一个。
     */
    public static NewHomeworkList paserHomeWorkList(NewHomeworkList homeworkList, JSONObject object) {
        if (homeworkList == null) {
            homeworkList = new NewHomeworkList();
        }
        // result is overwritten by each page while list only grows; two pages of 10 items leave 20
        // in list, with the later page's result and totalCount.
        homeworkList.result = object.optString("result");
        JSONObject data = object.optJSONObject("data");
        // Without data, totalCount and list keep whatever an earlier page left.
        if (data != null) {
            homeworkList.totalCount = data.optInt("totalCount");
            JSONArray array = data.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so list can hold fewer items
                    // than the array.
                    if (item != null) {
                        homeworkList.list.add(Homework.parser(item));
                    }
                }
            }
        }
        return homeworkList;
    }
}
