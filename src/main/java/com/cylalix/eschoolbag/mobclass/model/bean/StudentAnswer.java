package com.cylalix.eschoolbag.mobclass.model.bean;

import java.util.List;

/**
 * PC端下发的学生答题状态(指令头0x82)
 */
public class StudentAnswer {

    int answerState;// 1未开始 2答题中 3已结束
    int answerSumTimes;// 总答题次数
    int questionTypes;// 答题模式类型
    int currentAnswerTimes;// 当前答题次数
    List<String> rightAnswerList;// 每次答题的正确答案
}
