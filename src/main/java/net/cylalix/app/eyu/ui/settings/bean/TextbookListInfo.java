/*
 * Wraps the textbook entry type, which carries only a textbook name. Both classes are Serializable
 * so an entry can be put into an Intent or Bundle.
 */
package net.cylalix.app.eyu.ui.settings.bean;

import java.io.Serializable;

/**
 * 教材列表里的教材。
 */
public class TextbookListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 一本教材：编号和名称 */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String textbookName;

        public String getTextbookName() {
            return textbookName;
        }
    }
}
