/*
 * Writes a bitmap to a file. It first compresses the bitmap in memory at falling quality until the
 * bytes fit a limit, then writes them once.
 */
package net.cylalix.app.eyu.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片写入文件。
 */
public class ImageFile {

    /** 以 format 存到 path，质量从 100 往下降，直到不超过 maxSize 字节（最低 10）；写不成时删掉文件，返回 false */
    public boolean writeBitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format, int maxSize) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // Steps 100, 90, … 10. A 500 000-byte first try with maxSize 200 000 recompresses until it
        // fits or reaches 10, and the last attempt is written even if still too large. PNG ignores
        // quality, so for PNG the loop simply runs down to 10.
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(format, quality, out);
        }
        File file = new File(path);
        // Creates missing parent directories before opening the stream.
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so a failed call leaves nothing at path.
            file.delete();
            return false;
        }
        return true;
    }
}
