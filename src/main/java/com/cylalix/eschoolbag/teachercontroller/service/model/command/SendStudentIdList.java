/*
 * Payload that keeps the caller's list of student ids itself, so later changes to that list show
 * up in it.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

import java.util.List;

/**
 * 作品对比的学生id集合
 */
public class SendStudentIdList {

	List<String> studentIdList;

	public SendStudentIdList(List<String> studentIdList) {
		super();
		this.studentIdList = studentIdList;
	}

}
