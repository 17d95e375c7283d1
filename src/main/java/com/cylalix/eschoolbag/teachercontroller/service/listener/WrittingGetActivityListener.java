/*
 * Adds two overloads of onRecevieWrittingData to OnReceivedListener, one taking a Writting bean
 * and one taking a Written model. The argument's compile-time type decides which overload is
 * called.
 */
package com.cylalix.eschoolbag.teachercontroller.service.listener;

import com.cylalix.eschoolbag.teachercontroller.bean.Writting;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.Written;

/**
 * WrittingActivity的父接口，如果继承该接口需要实现String Status, int netstate,
 */
public interface WrittingGetActivityListener extends OnReceivedListener {
	void onRecevieWrittingData(Writting writting);
	void onRecevieWrittingData(Written writting);
}
