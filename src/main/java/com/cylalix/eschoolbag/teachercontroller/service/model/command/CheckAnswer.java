/*
 * Carries the answer count for a check-answer command.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

public class CheckAnswer<T> {
	
	int answertimes;     //作答次数

	public CheckAnswer(int answertimes) {
		super();
		this.answertimes = answertimes;
	}

}
