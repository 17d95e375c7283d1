/*
 * Builds absolute paths for saved face photos inside the app's private files directory.
 */
package net.cylalix.app.eyu.ui.facedetect;

import android.content.Context;

import java.io.File;

/** 人脸采集存图的位置 */
public class ImageSaveUtil {

    /** 采集页存下的人脸图 name 的路径 */
    public static String loadCameraBitmapPath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }
}
