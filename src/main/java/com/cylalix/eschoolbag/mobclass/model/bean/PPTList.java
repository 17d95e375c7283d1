package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC端PPT列表信息(指令头0x34)，内容由订阅者读取
 */
public class PPTList {
}
