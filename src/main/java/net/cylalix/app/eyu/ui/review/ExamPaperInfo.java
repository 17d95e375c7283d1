/*
 * Reply model for fetching one item to mark: a status code, a message and a nested result with
 * exam, item, mark and fetch ids, the student's name, the given scores, two counts, the marking
 * way, the item with its name, the sheet slices and the score points. Every class here has private
 * fields and only getters, so the values are set from outside, for example by a JSON parser that
 * writes fields directly.
 */
package net.cylalix.app.eyu.ui.review;

import java.util.List;

/**
 * 取一份待阅的试题（按人、按题、网页版）的回复：retCode "000000" 时 result 是这份试题，
 * 否则 msg 说明（"当前无更多评题" 表示都阅完了）。
 */
public class ExamPaperInfo {

    private String retCode;
    private String msg;
    /**
     * Stays null unless the reply carries a result, so read it only after checking retCode.
     */
    private ResultBean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Static, so it can be created without an enclosing ExamPaperInfo instance, as can the nested
     * beans below.
     */
    public static class ResultBean {
        private String examId;
        private String answerSheetItemId;
        private String markId;
        private String fetchMarkerId;
        private String studentName;
        /** 已给的各给分点分数，逗号分隔，如 "2,1.5" */
        private String scores;
        /**
         * Both counts are ints and read 0 when the reply omits them.
         */
        private int markedCount;
        private int totalMarkCount;
        /** 阅卷方式，2 时批注带切片的序号 */
        private int markWay;
        /**
         * The nested item and both lists stay null when the reply omits them, so check for null
         * before iterating.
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

        /**
         * Raw comma-joined text; splitting on "," gives one entry per score point, e.g. "3,0.5"
         * into 3 and 0.5.
         */
        public String getScores() {
            return scores;
        }

        public int getMarkedCount() {
            return markedCount;
        }

        public int getTotalMarkCount() {
            return totalMarkCount;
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

        /** 试题（答题卡上的题） */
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
             * A float, so half points such as 1.5 fit; formatFloatDeleteEndZero(float) shows 2.0f
             * as "2".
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
