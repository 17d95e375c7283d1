/*
 * Holds one picked image's path. It is set once in the constructor and visible only within the
 * package.
 */
package com.cylalix.eschoolbag.teachercontroller.pick;

/**
 * 选中的图片文件
 */
public class ImageFile {

	String path;

	public ImageFile(String path) {
		this.path = path;
	}

}
