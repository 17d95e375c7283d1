/*
 * Wraps the single student id the PC selects, read through one getter.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

/**
 * PC端选中的学生id(指令头0x1e/0x78)
 */
public class SelectedStudentId {

    String selectedStudentId;

    public String getSelectedStudentId() {
        return selectedStudentId;
    }
}
