/*
 * Static helpers for the app's folder path on external storage, recursive deletion, and turning
 * image bytes into a Bitmap or a single-line Base64 string.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;

/**
 * 文件工具：本应用的存储目录、删除文件(夹)、图片字节转换
 */
public class FileUtil {

	/**
	 * 本应用在外部存储上的根目录
	 */
	public static String getBaseFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "teach_controller";
	}

	/**
	 * 删除文件或文件夹(含其中所有内容)，成功返回true
	 */
	public static boolean DeleteFolder(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		// Children are removed first because File.delete fails on a non-empty directory; their
		// results are ignored, so any child left behind makes the final delete return false.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error; the loop is then skipped.
			if (files != null) {
				for (File child : files) {
					DeleteFolder(child.getAbsolutePath());
				}
			}
		}
		return file.delete();
	}

	public static Bitmap byteToBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 图片字节转Base64字符串
	 */
	public static String Image2Base64(byte[] data) {
		// NO_WRAP keeps the output on a single line with no inserted line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

}
