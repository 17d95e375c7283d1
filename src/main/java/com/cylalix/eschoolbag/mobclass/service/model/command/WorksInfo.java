/*
 * Work-viewing state: how many questions there are, which one is current and whether it still
 * accepts submissions, plus each question's id, title and submitter ids.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

import java.util.List;

/**
 * PC端回传的作品观摩数据(指令头0x14)：题目总数、当前题目下标、当前题目是否正在接收、各题目信息
 */
public class WorksInfo {

    int questionSum;
    int currentQuestionIndex;
    boolean currentQuestionReceiveStatus;
    List<WorkQuestionModel> workDataModel;

    /**
     * 题目：id、标题、已提交的学生id
     */
    public static class WorkQuestionModel {

        String questionId;
        String questionTitle;
        List<String> studentIdList;
    }
}
