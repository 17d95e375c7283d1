/*
 * Wraps one integer question type for the start-answering command. toString renders it as
 * SetQuestionType [QuestionType=n].
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 设置开始答题类型
 * 
 * */
public class SetQuestionType<T> {
	int QuestionType;

	public SetQuestionType(int questionType) {
		super();
		QuestionType = questionType;
	}

	@Override
	public String toString() {
		return "SetQuestionType [QuestionType=" + QuestionType + "]";
	}

}
