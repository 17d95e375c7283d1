/*
 * Two Bitmap helpers: one decodes a raw resource using a 16-bit pixel format, the other compresses
 * a Bitmap into JPEG bytes in memory.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap读取与压缩
 */
public class BitmapUtil {

	/**
	 * 以最省内存的方式读取本地资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha channel, so
		// transparency in the resource is lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// The stream is closed even if decoding throws; a close error is ignored because the
			// decode result is already settled.
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Bitmap按quality压缩为JPEG字节
	 */
	public static byte[] readBitmap2Bytes(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// quality runs from 0 to 100, where higher means larger output; the result is whatever the
		// JPEG encoder wrote.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

}
