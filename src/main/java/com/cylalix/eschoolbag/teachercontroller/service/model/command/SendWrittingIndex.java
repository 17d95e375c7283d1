/*
 * Immutable one-field payload that carries a question position for an outgoing command.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 切换作品观摩的题目下标
 */
public class SendWrittingIndex {

	int questionIndex;

	public SendWrittingIndex(int questionIndex) {
		super();
		this.questionIndex = questionIndex;
	}

}
