package net.cylalix.app.eyu.utils;

import android.content.Context;

import java.io.File;

/**
 * 本地文件的目录（在 FileUtil.BASEPATH 下）：头像、视频、拍的图片，下载的安装包。
 */
public class LocalFileControl {

    private static LocalFileControl instance;

    public static synchronized LocalFileControl getInstance(Context context) {
        if (instance == null) {
            instance = new LocalFileControl();
        }
        return instance;
    }

    private String dir(String name) {
        // 每次按 FileUtil.BASEPATH 取（它可被改设）
        File dir = new File(FileUtil.BASEPATH, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 头像（及裁剪的临时图）的目录 */
    public String getUserPhotoPath() {
        return dir("photo");
    }

    /** 录的视频的目录 */
    public String getVideoPath() {
        return dir("video");
    }

    /** 拍的图片的目录 */
    public String getIMGPath() {
        return dir("image");
    }

    /** 下载的新版本安装包的路径 */
    public String getFilePath() {
        return dir("download") + File.separator + "eyu.apk";
    }
}
