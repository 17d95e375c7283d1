/*
 * Decodes a whole encoded image byte array into a Bitmap; BitmapFactory returns null when the
 * bytes cannot be decoded.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * byte数组转Bitmap
 */
public class BitmapByArrayUtil {

	public static Bitmap byteToBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

}
