/*
 * Fields are filled only by Gson reflection; there are no setters, and data is null when the reply
 * lacks it.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import java.util.List;

/**
 * 用户所在部门的路径（Gson）：code 为 200 时成功，data 的每一项是从顶级到所在部门的一条路径。
 */
public class DeptTreeInfo {

    private int code;
    /**
     * Outer list: one entry per path. Inner list: the departments on that path, in order.
     */
    private List<List<DataBean>> data;

    public int getCode() {
        return code;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    /** 路径上的一个部门 */
    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
