package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * PC端开始投影(指令头0xc8)，内容由订阅者读取
 */
public class EventProjectionStart {
}
