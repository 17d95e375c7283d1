/*
 * Request payload for pushing a picture or video, made of a board ID, a self ID and a request
 * string.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 并行化推送图片和视频的实体类
 */

public class SendOpenPicOrVideo<T> {
	
	
	
	String boardId;
	String selfId;
	String Request;

	public SendOpenPicOrVideo(String boardId,String selfId, String request) {
		super();
		this.boardId = boardId;
		this.selfId=selfId;
		Request = request;
	}

}
