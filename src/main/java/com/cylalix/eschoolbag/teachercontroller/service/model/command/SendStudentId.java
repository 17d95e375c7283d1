/*
 * Immutable one-field payload that carries a single student id in an outgoing command.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 发送学生id(放大作品、切换大屏、学生演示)
 */
public class SendStudentId {

	String studentId;

	public SendStudentId(String studentId) {
		super();
		this.studentId = studentId;
	}

}
