/*
 * Image helpers for compression, decode sampling and layer merging. compressImage runs compress on
 * a new thread and posts the file, or null, back to the main thread. compress decodes with
 * computeSampleSize to cap pixels near 1280×1280, then lowers JPEG quality to meet a size limit
 * and writes into the cache directory. CompressImage also uses computeSampleSize.
 */
package net.cylalix.app.eyu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import net.cylalix.app.eyu.EyuApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：压缩到指定大小、解码的采样率、两层合成一张。
 */
public class ImageUtil {

    /** 压缩时图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /** 压缩的结果：压好的文件，失败为 null */
    public interface CompressCallBack {
        /**
         * Called on the main thread; file is null when the image could not be read, decoded or
         * written.
         */
        void onCompressed(File file);
    }

    /**
     * 在后台把图片 path 压成不超过 maxKb KB 的 JPEG（缓存目录里的新文件），在主线程交给 callBack。
     */
    public static void compressImage(final String path, final int maxKb, final CompressCallBack callBack) {
        // Created here so the result goes to the main thread whichever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        // One new thread per call, with no queue or limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = compress(path, maxKb);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCompressed(file);
                    }
                });
            }
        }, "compress-image").start();
    }

    private static File compress(String path, int maxKb) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A bounds-only decode fills width and height; non-positive values mean the file could not
        // be read as an image.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = computeSampleSize(opts, -1, MAX_SIDE * MAX_SIDE);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts at 90 and steps down by 10 to a floor of 10. With maxKb 200 the target is 204 800
        // bytes, and the last try is kept even if it is still larger.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Freed once the JPEG bytes are in memory, before the file write.
        bitmap.recycle();
        // Named by the current time in milliseconds, inside the app's cache directory.
        File file = new File(EyuApplication.context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解码的采样率（2 的幂）：使短边不小于 minSideLength（-1 不限），像素数不超过 maxNumOfPixels（-1 不限）。
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest sample that keeps pixels under the cap: 4000×3000 with a cap of 1 638 400 gives
        // ceil(sqrt(7.32)) = 3.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Largest sample that keeps both sides at least minSideLength; without a minimum it is
        // 128.
        int upperBound = minSideLength == -1 ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initialSize;
        // When the two bounds conflict, the pixel cap wins.
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        // Up to 8, the size rounds up to a power of two, so 3 becomes 4 and 5 becomes 8.
        if (initialSize <= 8) {
            int size = 1;
            while (size < initialSize) {
                size <<= 1;
            }
            return size;
        }
        // Above 8, it rounds up to a multiple of 8 instead: 12 becomes 16 and 20 becomes 24.
        return (initialSize + 7) / 8 * 8;
    }

    /** 把 foreground 铺满画在 background 上，得到一张新图（background 的大小） */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        // If either input is null, the other is returned as is, so two nulls give null.
        if (background == null) {
            return foreground;
        }
        if (foreground == null) {
            return background;
        }
        // A new ARGB_8888 bitmap sized like the background. The caller owns it, and neither input
        // is recycled.
        Bitmap merged = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(background, 0, 0, null);
        // The null source rect takes all of foreground and stretches it over the whole
        // destination, distorting it when the aspect ratios differ.
        canvas.drawBitmap(foreground, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        return merged;
    }
}
