package com.cylalix.eschoolbag.mobclass.ui.mark.bean;

/**
 * PC端通知客户端本地板书(指令头0xaa)，内容由订阅者读取
 */
public class MarkBoardBean {
}
