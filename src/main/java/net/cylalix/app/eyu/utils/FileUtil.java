/*
 * Manages the app's folders under one root, copies and deletes files, and turns files into Base64
 * text. The root is computed once, when the class loads, from EyuApplication.context, so that
 * context must be set before FileUtil is first used. Each folder getter creates its folder on
 * demand and returns the path. Image Base64 is downsampled and re-encoded as JPEG, while the other
 * Base64 getters return the raw bytes.
 */
package net.cylalix.app.eyu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import net.cylalix.app.eyu.EyuApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用的文件：各目录（都在应用自己的外部存储目录下，没有时在内部存储），复制、删除，文件转 Base64 给网页。
 */
public class FileUtil {

    /** 应用文件的根目录 */
    public static String BASEPATH = baseDir().getAbsolutePath();

    /** 网页要的图片最长边 */
    private static final int IMAGE_MAX_SIDE = 1280;

    private static File baseDir() {
        Context context = EyuApplication.context;
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        // mkdirs changes nothing when the folder already exists, and the path is returned in every
        // case.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getBaseFilePath() {
        return BASEPATH;
    }

    /** 录音的目录 */
    public static String getAudioFilePath() {
        return dir(new File(BASEPATH), "audio");
    }

    /** 下载来播放的音频的目录（缓存） */
    public static String getAudioCacheFilePath() {
        // This folder sits under the cache directory, which the system may clear, unlike the other
        // folders here.
        return dir(EyuApplication.context.getCacheDir(), "audio");
    }

    /** 批注（涂鸦）图片的目录 */
    public static String getGraffitiFilePath() {
        return dir(new File(BASEPATH), "graffiti");
    }

    /** 目录 path 下一个新文件（以当前时间为名），用来存下载的图片 */
    public static File saveFileWithPath(String path) {
        // Only the File object is created; the file itself appears once something writes to it.
        return new File(dir(new File(BASEPATH), path), System.currentTimeMillis() + ".jpg");
    }

    public static boolean checkFileExist(String fileName) {
        return fileName != null && new File(fileName).exists();
    }

    /** 文件名的扩展名（最后一个点之后），没有点时为空串 */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        // "a.tar.gz" gives "gz", and "a." gives "".
        return dot < 0 ? "" : filename.substring(dot + 1);
    }

    /** 复制文件；目标已有时 rewrite 为 true 才覆盖 */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
        // A missing, unreadable or non-file source makes this return with nothing copied and no
        // error.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists()) {
            if (!rewrite) {
                return;
            }
            toFile.delete();
        }
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 删除文件，或目录连同其中所有文件 */
    public static void deleteFile(String filePath) {
        if (filePath != null) {
            delete(new File(filePath));
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion; children are deleted first because a folder must be empty before it can be
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Base64 的图片（可带 data:…;base64, 开头）存成文件 imgFilePath */
    public static boolean GenerateImage(String imgStr, String imgFilePath) {
        if (imgStr == null) {
            return false;
        }
        // Everything up to and including "base64," is dropped, so a bare Base64 string and a data
        // URL decode the same way.
        int comma = imgStr.indexOf("base64,");
        if (comma >= 0) {
            imgStr = imgStr.substring(comma + "base64,".length());
        }
        try (OutputStream out = new FileOutputStream(imgFilePath)) {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // and reported as false.
            out.write(Base64.decode(imgStr, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 文件内容的 Base64 */
    public static String encodeBase64File(String path) throws Exception {
        // The whole file is read into memory, and NO_WRAP keeps the result on a single line.
        return Base64.encodeToString(readBytes(new File(path)), Base64.NO_WRAP);
    }

    /** 文件内容的 Base64，读不出时为空串 */
    public static String getFileBase64(String path) {
        try {
            return encodeBase64File(path);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The video, voice and uncompressed-image variants all return the raw file bytes through
     * getFileBase64.
     */
    public static String getVideoBase64(String path) {
        return getFileBase64(path);
    }

    public static String getMicBase64(String path) {
        return getFileBase64(path);
    }

    public static String getImageBase64WithoutCompress(String path) {
        return getFileBase64(path);
    }

    /** 图片缩到最长边不超过 1280 后的 JPEG 的 Base64，读不出时为空串 */
    public static String getImageBase64(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This pass reads only the size. If the file cannot be decoded, outWidth and outHeight are
        // -1, the loop is skipped, and the real decode returns null, giving "".
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The factor doubles until the longer side fits: 4000 by 3000 checks 4000, then 2000, then
        // 1000, so sample is 4 and the result is about 1000 by 750.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > IMAGE_MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output is JPEG at quality 80 even for PNG input, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 文件的 MD5（小写十六进制），读不出时为空串 */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is hashed in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return MD5.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 用系统的分享发出链接（标题和地址） */
    public static void shareLink(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The subject carries the title; the text is the title and the url joined by one space, or
        // just the url when the title is null.
        intent.putExtra(Intent.EXTRA_TEXT, title == null ? url : title + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    private static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    /**
     * Copies until end of stream; the caller owns both streams and closes them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
