package net.cylalix.app.eyu.utils;

import android.net.Uri;

import java.io.File;

/** 本地文件的 Uri */
public class UriHelper {

    public static Uri getUri(String filePath) {
        return Uri.fromFile(new File(filePath));
    }
}
