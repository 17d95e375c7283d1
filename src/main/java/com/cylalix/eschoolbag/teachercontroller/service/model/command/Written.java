package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 作品数据(仅用作监听器的参数类型)
 */
public class Written {

}
