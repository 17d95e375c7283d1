/*
 * Grabs one frame from a video with MediaMetadataRetriever and scales it to the requested size.
 */
package net.cylalix.app.eyu.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

/**
 * 视频的小工具。
 */
public class Utils {

    /** 视频第一帧缩成 width x height；取不到时为 null */
    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(path);
            // With no time argument, getFrameAtTime lets the retriever pick the frame; a bad path
            // or an unreadable file throws here and leads to null.
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // extractThumbnail scales and center-crops the frame to exactly width by height.
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height);
    }
}
