/*
 * Gives read-only access to the PC's PPT status. The package-private fields have getters and no
 * setters.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

/**
 * PC返回的PPT状态(指令头50)：IsHaveActivePPT 0未打开 1放映 2播放完成 3没有PPT
 */
public class PptInfo {

    int IsHaveActivePPT;
    int PageSum;
    int CurrentPageIndex;

    public int getIsHaveActivePPT() {
        return IsHaveActivePPT;
    }

    public int getPageSum() {
        return PageSum;
    }

    public int getCurrentPageIndex() {
        return CurrentPageIndex;
    }

}
