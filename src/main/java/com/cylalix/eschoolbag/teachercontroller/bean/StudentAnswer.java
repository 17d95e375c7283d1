/*
 * Gives read-only access to the PC's answering state. Every field has a getter and none has a
 * setter.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

import java.util.List;

/**
 * PC返回的互动答题状态(指令头130)
 */
public class StudentAnswer {

    int answerState;// 1未开始 2答题中 3已结束
    int answerSumTimes;// 总答题次数
    int questionTypes;// 答题模式类型
    int currentAnswerTimes;// 当前答题次数
    /**
     * Stays null unless something assigns it, so getRightAnswerList can return null.
     */
    List<String> rightAnswerList;// 每次答题的正确答案

    public int getAnswerState() {
        return answerState;
    }

    public int getAnswerSumTimes() {
        return answerSumTimes;
    }

    public int getQuestionTypes() {
        return questionTypes;
    }

    public int getCurrentAnswerTimes() {
        return currentAnswerTimes;
    }

    public List<String> getRightAnswerList() {
        return rightAnswerList;
    }

}
