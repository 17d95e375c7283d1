/*
 * Serves two ways: as a reply with status and a list of per-page items, and, through ResultBean's
 * setters, as an item to send for a new drawing. The outer class has getters only; ResultBean has
 * getters for comments, the image url and the index, and a setter for each other field it sends.
 */
package net.cylalix.app.eyu.ui.review;

import java.io.Serializable;
import java.util.List;

/**
 * 一份试题的批注（涂鸦）：取的回复，也是新增涂鸦时发的每一条。
 */
public class MarkInfo {

    private String retCode;
    private String msg;
    /**
     * Stays null when the reply omits it; check retCode and null before iterating.
     */
    private List<ResultBean> result;

    public String getRetCode() {
        return retCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一页的涂鸦：index 是页，图片是 graffitiImgUrl 或 comments 里的 data URI；x、y、w、h 是位置和大小。
     */
    public static class ResultBean implements Serializable {
        private String markId;
        private String markerId;
        private String comments;
        private String graffitiImgUrl;
        private int x;
        private int y;
        private int w;
        private int h;
        private int index;
        /**
         * Kept as text, as in the slice record's seq.
         */
        private String seq;

        public String getComments() {
            return comments;
        }

        public String getGraffitiImgUrl() {
            return graffitiImgUrl;
        }

        public int getIndex() {
            return index;
        }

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

        public void setSeq(String seq) {
            this.seq = seq;
        }
    }
}
