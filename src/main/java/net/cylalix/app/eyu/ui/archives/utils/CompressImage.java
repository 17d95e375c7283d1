/*
 * Makes a downscaled JPEG copy of an image file on the calling thread. compressedImagePath reads
 * the size first and picks a sample size so the decode is about 1280×1280 pixels or fewer. It then
 * writes the result under FileUtil.BASEPATH/compress. newImagesPath falls back to the source path
 * when that fails.
 */
package net.cylalix.app.eyu.ui.archives.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩（在当前线程）：缩到最长边不超过 1280 的 JPEG 副本，放在应用文件目录的 compress 下。
 */
public class CompressImage {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** 压缩副本的路径；压不了时为原图的路径 */
    public static String newImagesPath(String path) {
        String compressed = compressedImagePath(path);
        return compressed == null ? path : compressed;
    }

    /** 压缩副本的路径；读不出图片或写不了时为 null */
    public static String compressedImagePath(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This decode only fills outWidth and outHeight without allocating pixels. An unreadable
        // file leaves them non-positive, which returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        // For a 4000×3000 photo, sqrt(12 000 000 / 1 638 400) ≈ 2.7 rounds up to 3 and then to the
        // power of two 4, so the image decodes at about 1000×750.
        opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, MAX_SIDE * MAX_SIDE);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(FileUtil.BASEPATH, "compress");
        dir.mkdirs();
        // Named by the current time in milliseconds.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and failure paths, so the decoded pixels are released
            // either way.
            bitmap.recycle();
        }
    }

    /** 删掉（用完的）压缩副本 */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
