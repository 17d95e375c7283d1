package com.cylalix.eschoolbag.mobclass.service.model;

/**
 * PC端随机分组的分组信息(指令头0xa5)，内容由订阅者读取
 */
public class RandomGroupData {
}
