package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC返回的PPT状态(指令头0x32/0x33)：IsHaveActivePPT 0未打开 1放映 2播放完成 3没有PPT
 */
public class PPTInfo {

    int IsHaveActivePPT;
    int PageSum;
    int CurrentPageIndex;
}
