/*
 * Reads the app's own version name and the rotation recorded in a photo's EXIF data.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 应用版本和图片方向。
 */
public class EduTools {

    /** 应用的版本名，取不到为空串 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 照片的旋转角度（EXIF 方向：0、90、180 或 270） */
    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag reads as normal, and mirrored or transposed orientations
            // also fall to the default, giving 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be opened or read also gives 0, the same result as an upright
            // photo.
            return 0;
        }
    }
}
