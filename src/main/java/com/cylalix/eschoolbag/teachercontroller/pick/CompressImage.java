/*
 * Shrinks an image so its longer side is at most 1280 px and writes it as a JPEG under the base
 * path's outclass folder. It returns the new path, or the source path when decoding or writing
 * fails.
 */
package com.cylalix.eschoolbag.teachercontroller.pick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选中的图片压缩后存到缓存目录(上传成功后由ShowPicActivity清除)
 */
public class CompressImage {

	/** 压缩后图片的最大边长 */
	private static final int MAX_SIZE = 1280;

	/**
	 * 把srcPath的图片缩放到最大边长1280并存为JPEG，返回新图片路径；失败时返回原路径
	 */
	public static String newImagesPath(String srcPath) {
		FileOutputStream fos = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// A bounds-only decode reads the width and height without allocating pixels.
			BitmapFactory.decodeFile(srcPath, opts);
			int max = Math.max(opts.outWidth, opts.outHeight);
			int inSampleSize = 1;
			// Picks the largest power-of-two sample that keeps the long side at or above 1280. For
			// example, with 4000 px, 4000/2=2000 passes and 4000/4=1000 fails, so the sample size
			// is 2 and the image decodes at 2000 px.
			while (max / (inSampleSize * 2) >= MAX_SIZE) {
				inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = inSampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
			if (bitmap == null) {
				return srcPath;
			}
			max = Math.max(bitmap.getWidth(), bitmap.getHeight());
			// Scales exactly to 1280 whatever sampling left over, e.g. 2000x1500 becomes 1280x960
			// at scale 0.64.
			if (max > MAX_SIZE) {
				float scale = (float) MAX_SIZE / max;
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
						(int) (bitmap.getHeight() * scale), true);
			}
			File dir = new File(FileUtil.getBaseFilePath() + "/data/outclass/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The millisecond prefix keeps repeated picks of the same source file apart. The file
			// keeps the source name and its extension even though the content is JPEG.
			File outFile = new File(dir, System.currentTimeMillis() + "_" + new File(srcPath).getName());
			fos = new FileOutputStream(outFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return outFile.getAbsolutePath();
		} catch (Exception e) {
			Log.i("CompressImage", "newImagesPath " + e.toString());
			return srcPath;
		} finally {
			// Closing in finally releases the stream on both the success return and the exception
			// return. A failure during close is ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
