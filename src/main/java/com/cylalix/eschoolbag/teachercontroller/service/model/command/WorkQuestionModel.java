/*
 * Mutable record for one question, with accessors for its id, title, the ids of students who
 * submitted, and the students grouped under it.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

import java.util.List;

/**
 * 一道题目的作品信息：题目id、标题、已提交学生id，以及本题的分组学生列表
 */
public class WorkQuestionModel {

	String questionId;
	String questionTitle;
	List<String> studentIdList;
	/**
	 * Has no initializer and stays null until setmSortStudents assigns it or parsing supplies it,
	 * so readers of getmSortStudents must handle null.
	 */
	List<SortStudents> mSortStudents;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public List<String> getStudentIdList() {
		return studentIdList;
	}

	public void setStudentIdList(List<String> studentIdList) {
		this.studentIdList = studentIdList;
	}

	public List<SortStudents> getmSortStudents() {
		return mSortStudents;
	}

	public void setmSortStudents(List<SortStudents> mSortStudents) {
		this.mSortStudents = mSortStudents;
	}

}
