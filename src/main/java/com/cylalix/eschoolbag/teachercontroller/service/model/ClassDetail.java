/*
 * Holder for the class detail reply; callers reach the students through
 * getClassDetailedInfo().getStudentList(), and either step returns null when that part of the
 * reply is absent.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model;

import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;

import java.util.List;

/**
 * PC返回的班级详情(学生列表)
 */
public class ClassDetail {

	ClassDetailedInfo classDetailedInfo;

	public ClassDetailedInfo getClassDetailedInfo() {
		return classDetailedInfo;
	}

	public static class ClassDetailedInfo {

		List<studentList> studentList;

		public List<studentList> getStudentList() {
			return studentList;
		}
	}

}
