package com.cylalix.eschoolbag.mobclass.ui.mark.bean;

/**
 * 教师笔迹推送不成功的通知(指令头0xac)，内容由订阅者读取
 */
public class MarkErrorMessage {
}
