/*
 * Holds the review-history reply: a return code, a message and a list of reviewed items. Each item
 * carries its ids, the student name, a total score, the per-point scores as one string, the
 * marking way, its answer-sheet item, its sheet slices and its scoring points with their full
 * scores. Apart from setScore on an item, each field has only a getter, so the values are set
 * directly on the fields by whatever fills this object.
 */
package net.cylalix.app.eyu.ui.review;

import java.util.List;

/**
 * 评阅历史（已阅的试题，一页或全部）的回复：每条是一份已阅的试题和它的总分。
 */
public class ReviewHistoryListInfo {

    private String retCode;
    private String msg;
    /**
     * Stays null when the reply carries no result, so callers must check it before reading items.
     */
    private List<ResultBean> result;

    public String getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String examId;
        private String answerSheetItemId;
        private String markId;
        private String fetchMarkerId;
        private String studentName;
        /** 总分 */
        private float score;
        /** 各给分点的分数，逗号分隔 */
        private String scores;
        private int markWay;
        /**
         * In by-person mode its name is the row label, and ReviewHistoryListAdapter shows an empty
         * label when this is null.
         */
        private AnswerSheetItemBean answerSheetItem;
        private List<ExamineeSheetSlicesBean> examineeSheetSlices;
        private List<ScorePointListBean> scorePointList;

        public String getExamId() {
            return examId;
        }

        public String getAnswerSheetItemId() {
            return answerSheetItemId;
        }

        public String getMarkId() {
            return markId;
        }

        public String getFetchMarkerId() {
            return fetchMarkerId;
        }

        public String getStudentName() {
            return studentName;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getScores() {
            return scores;
        }

        public int getMarkWay() {
            return markWay;
        }

        public AnswerSheetItemBean getAnswerSheetItem() {
            return answerSheetItem;
        }

        public List<ExamineeSheetSlicesBean> getExamineeSheetSlices() {
            return examineeSheetSlices;
        }

        public List<ScorePointListBean> getScorePointList() {
            return scorePointList;
        }

        /**
         * Only the name is read from an answer-sheet item here.
         */
        public static class AnswerSheetItemBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** 给分点：名称和满分 */
        public static class ScorePointListBean {
            private String name;
            /**
             * This is the full score of this scoring point, not the score a marker gave it.
             */
            private float score;

            public String getName() {
                return name;
            }

            public float getScore() {
                return score;
            }
        }
    }
}
