/*
 * Queries the external video store and turns each row whose file still exists into an ImageItem,
 * most recently modified first. sImageItems is a static list shared by every screen that uses this
 * class and holds the picked items. scanFileAsync asks the media scanner to index a new file so
 * that a later query lists it.
 */
package net.cylalix.app.eyu.pick;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.cylalix.app.eyu.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 手机里的视频（媒体库）：列出来、选中的（sImageItems，选视频的页共用）、新录的加进媒体库。
 */
public class VideoUtils {

    /** 选中的视频，按选的顺序 */
    public static ArrayList<ImageItem> sImageItems = new ArrayList<ImageItem>();

    /** 媒体库里还在的视频，新的在前 */
    public static ArrayList<ImageItem> getImageItems(Context context) {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        // The cursor indices 0 to 3 below follow the order of this array.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list, so callers need not check for null.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(2);
                // Skips rows whose path is null or whose file no longer exists on disk.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setId(cursor.getInt(0));
                item.setTitle(cursor.getString(1));
                item.setSubtitle("video");
                item.setPath(path);
                item.setDuration(cursor.getLong(3));
                items.add(item);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return items;
    }

    /** 让媒体库收进这个文件 */
    public static void scanFileAsync(Context context, String path) {
        // The broadcast returns at once; the file shows up in the store only after the scanner has
        // run.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /** 视频格子的图片：加载中和加载不了时是 no_media */
    public static DisplayImageOptions displayOptions() {
        // Builds a new options object on each call, with decoded images kept in the memory cache.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_media)
                .showImageOnFail(R.drawable.no_media)
                .showImageForEmptyUri(R.drawable.no_media)
                .cacheInMemory(true)
                .build();
    }
}
