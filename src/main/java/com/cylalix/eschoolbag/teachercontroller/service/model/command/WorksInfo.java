/*
 * Read-only view of the works reply with getters only; when a value is not supplied, the ints
 * default to 0, the flag to false and the question list to null.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

import java.util.List;

/**
 * PC返回的作品观摩数据(指令头20)：题目总数、当前题目下标、当前题目是否正在接收、各题目信息
 */
public class WorksInfo {

	int questionSum;
	int currentQuestionIndex;
	boolean currentQuestionReceiveStatus;
	List<WorkQuestionModel> workDataModel;

	public int getQuestionSum() {
		return questionSum;
	}

	public int getCurrentQuestionIndex() {
		return currentQuestionIndex;
	}

	public boolean isCurrentQuestionReceiveStatus() {
		return currentQuestionReceiveStatus;
	}

	public List<WorkQuestionModel> getWorkDataModel() {
		return workDataModel;
	}

}
