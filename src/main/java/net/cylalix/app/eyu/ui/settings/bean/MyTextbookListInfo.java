/*
 * Holds the reply listing the user's textbooks: a result code, where "000000" means success, a
 * reason text, and a data part holding the list.
 */
package net.cylalix.app.eyu.ui.settings.bean;

import java.util.List;

/**
 * 用户关注的教材（Gson）：result 为 "000000" 时成功，否则 resultDesc 是原因。
 */
public class MyTextbookListInfo {

    private String result;
    private String resultDesc;
    private Data data;

    public String getResult() {
        return result;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public Data getData() {
        return data;
    }

    /** 教材列表 */
    public static class Data {

        /**
         * This uses the same DataBean that MaterialAdapter binds, so the list can be handed to
         * that adapter as it is.
         */
        private List<TextbookListInfo.DataBean> textbookList;

        public List<TextbookListInfo.DataBean> getTextbookList() {
            return textbookList;
        }
    }
}
