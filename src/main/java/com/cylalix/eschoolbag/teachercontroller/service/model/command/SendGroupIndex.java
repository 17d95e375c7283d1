/*
 * Immutable payload that pairs a group position with a score; neither value is range-checked here.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 小组评分：小组序号(从1开始)和分值
 */
public class SendGroupIndex {

	int index;
	int score;

	public SendGroupIndex(int index, int score) {
		super();
		this.index = index;
		this.score = score;
	}

}
