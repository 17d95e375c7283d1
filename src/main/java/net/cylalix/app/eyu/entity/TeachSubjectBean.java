/*
 * Maps a subject list reply, with Gson filling result and data by field name; data stays null when
 * the key is absent, so check it before iterating.
 */
package net.cylalix.app.eyu.entity;

import java.util.List;

/**
 * 一个学段的学科列表（Gson）：result 为 "000000" 时成功，data 是学科。
 */
public class TeachSubjectBean {

    private String result;
    private List<DataBean> data;

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一个学科 */
    public static class DataBean {

        private String subjectId;
        private String subjectName;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
