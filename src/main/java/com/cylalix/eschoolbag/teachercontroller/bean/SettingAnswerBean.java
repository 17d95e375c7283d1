/*
 * Gives read-only access to answer settings from the PC: the answer type and the number of
 * answers. Both have getters and no setters.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

/**
 * PC返回的互动答题设置(指令头163)
 */
public class SettingAnswerBean {

    int answerType;
    int answerTimes;

    public int getAnswerType() {
        return answerType;
    }

    public int getAnswerTimes() {
        return answerTimes;
    }

}
