package com.cylalix.eschoolbag.mobclass.service.model.command;

/**
 * 已提交作品的学生集合(指令头0x15)，内容由订阅者读取
 */
public class WorksStudent {
}
