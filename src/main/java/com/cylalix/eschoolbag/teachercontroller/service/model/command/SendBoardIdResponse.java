/*
 * Reply to a board ID request. It holds the board ID, a response string and two integer module
 * values.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 接收电子书id请求回复
 *
 */
public class SendBoardIdResponse<T> {


	String Response;	
    String BoardId;
    int OpenModule;
    int CloseModule;


	/**
	 * The parameters come in the order closeModule then openModule, which is the reverse of the
	 * field order.
	 */
	public SendBoardIdResponse(String boardId,String response,int closeModule,
			int openModule) {
		super();
		BoardId = boardId;
		Response = response;
		this.CloseModule=closeModule;
		this.OpenModule=openModule;
	}

}
