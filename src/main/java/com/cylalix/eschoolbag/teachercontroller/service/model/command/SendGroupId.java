/*
 * Immutable one-field payload that wraps a group id for an outgoing command.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 随机挑人时指定的小组id
 */
public class SendGroupId {

	String groupId;

	public SendGroupId(String groupId) {
		super();
		this.groupId = groupId;
	}

}
