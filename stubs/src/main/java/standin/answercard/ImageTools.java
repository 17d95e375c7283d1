// Stand-in for the closed native answer-card library (libanswercard.so, not available) and its JNI
// binding (the first commit's answercard/ImageTools.java, left out of the build): the same three
// calls, done in Java on the picture file, as a plain model of what the library does. imageCut finds
// the sheet of paper (the bright part of the photo) and crops the file to it; imageWarpPerspective
// maps the sheet onto the standard page (PAGE_WIDTH x PAGE_HEIGHT; the sheet is taken as lying
// straight); imageRotate90 turns the picture a quarter clockwise.
// The file lies under standin/ (javac takes the package from the declaration) so that the build's
// exclude of the first commit's net/cylalix/app/eyu/answercard/ImageTools.java leaves it in.
package net.cylalix.app.eyu.answercard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native image operations from the answercard library, each working on the file at the given path
 * (0 is success).
 */
public class ImageTools {

    public static final int PAGE_WIDTH = 600;
    public static final int PAGE_HEIGHT = 848;
    /** Grey level from which a pixel is paper. */
    private static final int PAPER = 160;

    /** Crops the picture to the sheet; 1 when no sheet (at least a quarter of the picture) is found. */
    public static int imageCut(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return 2;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            int inRow = 0;
            for (int x = 0; x < w; x++) {
                if (grey(pixels[y * w + x]) >= PAPER) {
                    inRow++;
                }
            }
            // a row of the sheet is paper over most of the sheet's width
            if (inRow * 4 >= w) {
                top = Math.min(top, y);
                bottom = y;
                for (int x = 0; x < w; x++) {
                    if (grey(pixels[y * w + x]) >= PAPER) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                    }
                }
            }
        }
        if (bottom < 0 || (right - left + 1) * (bottom - top + 1) * 4 < w * h) {
            return 1;
        }
        return save(Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1), path);
    }

    /** Maps the (cut) sheet onto the standard page. */
    public static int imageWarpPerspective(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return 2;
        }
        return save(Bitmap.createScaledBitmap(bitmap, PAGE_WIDTH, PAGE_HEIGHT, true), path);
    }

    /** Turns the picture a quarter clockwise. */
    public static int imageRotate90(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return 2;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return save(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), path);
    }

    private static int grey(int p) {
        return (((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) / 4;
    }

    private static int save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return 0;
        } catch (IOException e) {
            return 3;
        }
    }
}
