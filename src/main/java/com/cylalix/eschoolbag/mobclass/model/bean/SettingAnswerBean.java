/*
 * Two package-private integers, exposed only through getters: the answer type and the number of
 * answer rounds.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC端通知进入互动答题(指令头0xa3)：答题类型、答题次数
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
