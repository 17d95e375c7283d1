/*
 * Wraps the caller's list of encoded images as a payload; the list is kept by reference, not
 * copied.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

import java.util.ArrayList;

/**
 * 上传的图片(Base64编码的JPEG)
 */
public class SendImageDatas {

	ArrayList<String> imageDatas;

	public SendImageDatas(ArrayList<String> imageDatas) {
		super();
		this.imageDatas = imageDatas;
	}

}
