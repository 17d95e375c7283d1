/*
 * Carries the chosen student's name in one public field.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

/**
 * PC端选中的学生姓名(指令头0x1e/0x78)
 */
public class EventChooseName {

    public String name;

    public EventChooseName(String name) {
        this.name = name;
    }
}
