/*
 * Reply to a picture or video push. It holds board and self IDs, a response string and open and
 * close module integers.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 并行化接收推送图片和视频回复实体类
 */
public class SendOpenPicOrVideoResponse<T> {

	String Response;
	String boardId;
	String selfId;

	int OpenModule;
	int CloseModule;

	/**
	 * The request parameter is stored in Response, and closeModule comes before openModule.
	 */
	public SendOpenPicOrVideoResponse(String boardId,String selfId,
			String request, int closeModule, int openModule) {
		super();
		this.boardId = boardId;
		this.selfId=selfId;
		Response = request;
		CloseModule = closeModule;
		OpenModule = openModule;
	}

}
