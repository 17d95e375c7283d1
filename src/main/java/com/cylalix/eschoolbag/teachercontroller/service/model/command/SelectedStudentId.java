/*
 * Holds a single id string, which is null when the reply omits it.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * PC返回的随机挑人选中的学生id(指令头120)
 */
public class SelectedStudentId {

	String selectedStudentId;

	public String getSelectedStudentId() {
		return selectedStudentId;
	}

}
