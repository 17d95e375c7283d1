/*
 * Static helpers that open homework attachments elsewhere: images in ArchivesImagePraiseActivity,
 * video in an outside player, and audio in AudioPlayActivity, either as a remote preview or from a
 * local file.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.cylalix.app.eyu.entity.ImagePackage;
import net.cylalix.app.eyu.ui.archives.ArchivesImagePraiseActivity;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 打开作业的附件：看图片、放视频、听录音（网上的先下载，本机的直接放）。
 */
public class WorkExtraUtil {

    /** 看一组图片，从第 index 张开始 */
    public static void openPic(Context context, ImagePackage imagePackage, int index) {
        Intent intent = new Intent(context, ArchivesImagePraiseActivity.class);
        intent.putExtra("index", index);
        // The package's urls are copied into an ArrayList, because putStringArrayListExtra takes
        // that type.
        intent.putStringArrayListExtra("imgurls", new ArrayList<String>(imagePackage.getUrls()));
        context.startActivity(intent);
    }

    /** 用系统的播放器放视频（网址或本机路径） */
    public static void openVideo(Context context, String url) {
        Uri uri = Uri.parse(url);
        // A leading slash marks a local path; anything else stays as a parsed url.
        if (url.startsWith("/")) {
            try {
                // The app's own Uri for the file is tried first, and an IllegalArgumentException
                // switches to a plain file Uri.
                uri = MiscUtils.getCameraUri(context, new File(url));
            } catch (IllegalArgumentException e) {
                // 不在应用目录里的视频（相册里的）
                uri = Uri.fromFile(new File(url));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // The read grant lets the chosen player open a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no player installed, only a toast is shown.
            ToastUtil.showToast(context, "没有可以播放视频的应用");
        }
    }

    /** 听网上的录音：先下载再放 */
    public static void openAudio(Context context, String url) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        // The preview action marks a remote file; openLocalAudio instead sets no action and passes
        // fromLocal true.
        intent.setAction("action_preview");
        intent.putExtra("filePath", url);
        context.startActivity(intent);
    }

    /** 听本机的录音 */
    public static void openLocalAudio(Context context, String path) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("fromLocal", true);
        context.startActivity(intent);
    }
}
