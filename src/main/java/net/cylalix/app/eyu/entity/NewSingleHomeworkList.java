/*
 * Reuses the homework list parser on a single-item reply and keeps only its result and first
 * entry.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONObject;

/**
 * 按 hwId 查一条作业的回复：result 和那条作业（没有时为 null）。
 */
public class NewSingleHomeworkList {

    private String result;
    private NewHomeworkList.Homework homework;

    public String getResult() {
        return result;
    }

    public NewHomeworkList.Homework getHomework() {
        return homework;
    }

    public static NewSingleHomeworkList paserHomeWorkList(NewSingleHomeworkList single, JSONObject object) {
        if (single == null) {
            single = new NewSingleHomeworkList();
        }
        NewHomeworkList list = NewHomeworkList.paserHomeWorkList(null, object);
        single.result = list.getResult();
        // If the reply's list holds several entries, only the first is kept; both fields are
        // overwritten even when an existing object is passed in.
        single.homework = list.getList().isEmpty() ? null : list.getList().get(0);
        return single;
    }
}
