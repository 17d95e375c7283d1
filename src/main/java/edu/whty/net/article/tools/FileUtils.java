/*
 * Makes sure the target directory exists, reporting one it cannot create as an IOException, before
 * asking for a new file.
 */
package edu.whty.net.article.tools;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/** 文件工具 */
public class FileUtils {

    /** 拍照用的临时文件（应用的外部图片目录，没有时用内部缓存目录） */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // createTempFile adds its own unique part between the time-based prefix and .jpg, so two
        // calls in the same millisecond get different files.
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }
}
