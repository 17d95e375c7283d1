package com.cylalix.eschoolbag.teachercontroller.bean;

/**
 * 作品数据(仅用作WrittingGetActivityListener的参数类型)
 */
public class Writting {

}
