/*
 * Holds a process-wide LRU cache of board page bitmaps keyed by board id, limited to one eighth of
 * the heap in bytes. The lazy singleton is created under the class lock, so concurrent first calls
 * share one instance.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 板书图片内存缓存，key为boardId
 */
public class BoardMemoryCache {

    private static BoardMemoryCache mInstance;

    private LruCache<String, Bitmap> mMemoryCache;

    private BoardMemoryCache() {
        // 使用最大可用内存的1/8作为缓存
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Weighs each entry by its pixel bytes. With a 256 MB heap limit, the cache holds
                // 32 MB of bitmaps before it evicts the least recently used ones.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static synchronized BoardMemoryCache getInstance() {
        if (mInstance == null) {
            mInstance = new BoardMemoryCache();
        }
        return mInstance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept, not replaced, so a modified page with the same id needs
        // removeImageCache first. A null bitmap is skipped because LruCache refuses null values.
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void removeImageCache(String key) {
        mMemoryCache.remove(key);
    }
}
