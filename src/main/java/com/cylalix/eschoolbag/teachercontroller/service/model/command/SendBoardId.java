/*
 * Request payload holding a board ID and a request string.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 *发送电子书id
 *
 */
public class SendBoardId<T> {


	public String BoardId;

	String Request;

	public SendBoardId(String boardId, String request) {
		super();
		BoardId = boardId;
		Request = request;
	}
	
	

}
