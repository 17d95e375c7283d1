/*
 * Serializable holder for a question set whose questionList holds ExamQuestionBean items, such as
 * those built by ExamQuestionBean.paserList.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一套检测题：题包 id、班级、题目数和题目。
 */
public class ExamBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String classId;
    /**
     * Stored separately from questionList; nothing here keeps it equal to the list size.
     */
    private int questionNum;
    private List<ExamQuestionBean> questionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public List<ExamQuestionBean> getQuestionList() {
        return questionList;
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public void setQuestionList(List<ExamQuestionBean> questionList) {
        this.questionList = questionList;
    }
}
