/*
 * Clears Universal Image Loader's memory and disk caches through one shared instance.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 清掉图片的缓存（内存和磁盘）。
 */
public class GlideCacheUtil {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public void clearImageAllCache(Context context) {
        // Both calls act on ImageLoader's global instance, so every screen that uses it loses its
        // cached images.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
