package com.cylalix.eschoolbag.mobclass.ui.mark.bean;

/**
 * 教师笔迹推送(指令头0xab)，内容由订阅者读取
 */
public class MarkBoardPageBean {
}
