/*
 * Request body that is only written: setters fill a markId and a list of labels, each with text, a
 * box given by x, y, w and h, and a page index. With no getters, the fields are read only by
 * reflection, for example by a JSON serializer.
 */
package net.cylalix.app.eyu.ui.review;

import java.util.List;

/**
 * 批量新增的标注（评语）：一份试题的 markId 和每条标注。
 */
public class LabelInfo {

    private String markId;
    private List<DataBean> data;

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一条标注：文字和它在第 index 页上的位置、大小 */
    public static class DataBean {
        /**
         * Each item repeats a markId and adds a markerId next to the top-level markId.
         */
        private String markId;
        private String markerId;
        private String comments;
        /**
         * Position and size are whole ints, so fractional view coordinates must be rounded before
         * they are set.
         */
        private int x;
        private int y;
        private int w;
        private int h;
        private int index;

        public void setMarkId(String markId) {
            this.markId = markId;
        }

        public void setMarkerId(String markerId) {
            this.markerId = markerId;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
