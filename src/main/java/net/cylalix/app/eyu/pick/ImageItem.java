/*
 * Mutable holder that VideoUtils fills from one media-store row and VideoGalleryAdapter displays;
 * the adapter rewrites selected after each click.
 */
package net.cylalix.app.eyu.pick;

import android.graphics.Bitmap;

/**
 * 相册里的一个文件（这里是视频）：id、标题、路径、时长（毫秒）、缩略图，和是否选中。
 */
public class ImageItem {

    /**
     * The media-store row id of the video.
     */
    private int id;
    private String title;
    private String subtitle;
    private String path;
    private long duration;
    private String mThumbPath;
    private Bitmap videoThumbnail;
    /**
     * ImageItem does not override equals, so list lookups match only the same instance.
     */
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getmThumbPath() {
        return mThumbPath;
    }

    public Bitmap getVideoThumbnail() {
        return videoThumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
