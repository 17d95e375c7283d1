/*
 * Generic envelope for an outgoing command, pairing an int code with a typed payload that can be
 * replaced after construction.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model;

/**
 * 发送给PC的指令：command为指令码(见CommandProtocol)，params为参数，为null时Gson不输出该字段
 */
public class CommandData<T> {

	int command;
	T params;

	/**
	 * Leaves command at 0 and params null until they are filled.
	 */
	public CommandData() {
	}

	public CommandData(int command, T params) {
		super();
		this.command = command;
		this.params = params;
	}

	public int getCommand() {
		return command;
	}

	public T getParams() {
		return params;
	}

	public void setParams(T params) {
		this.params = params;
	}

}
