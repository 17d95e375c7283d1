/*
 * Carries an answer count and a right-answer string for a result command. toString prints both
 * fields.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

public class SetResult<T> {
	int answerTimes;
	String rightAnswer;

	public SetResult(int answerTimes, String rightAnswer) {
		super();
		this.answerTimes = answerTimes;
		this.rightAnswer = rightAnswer;
	}

	@Override
	public String toString() {
		return "SetResult [answerTimes=" + answerTimes + ", rightAnswer="
				+ rightAnswer + "]";
	}

}
