/*
 * Collects display settings through chained calls that each store one field and return the same
 * instance. into then builds universal-image-loader DisplayImageOptions from those fields and
 * hands the URL and view to the shared ImageLoader. Settings take effect only if made before into,
 * which reads them when it runs.
 */
package net.cylalix.edu.common.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 把网络图片显示到 ImageView：with(context).load(url)，可设加载中和失败时的图片、是否跳过内存缓存、
 * 磁盘缓存（0 不存），into(view) 显示。图片由应用的图片加载器（universal-image-loader）取。
 */
public class GlideLoader {

    private String url;
    private int placeholder;
    private int error;
    private boolean skipMemoryCache;
    /**
     * Disk caching stays on unless diskCacheStrategy is given 0.
     */
    private boolean cacheOnDisk = true;

    public static GlideLoader with(Context context) {
        return new GlideLoader();
    }

    public GlideLoader asBitmap() {
        return this;
    }

    public GlideLoader load(String url) {
        this.url = url;
        return this;
    }

    public GlideLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public GlideLoader error(int resId) {
        error = resId;
        return this;
    }

    public GlideLoader skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    /** 0 不存磁盘，其他存 */
    public GlideLoader diskCacheStrategy(int strategy) {
        cacheOnDisk = strategy != 0;
        return this;
    }

    public void into(View view) {
        // When no error image is set (0), the placeholder also stands for an empty URI and a
        // failed load. For example, placeholder(7) with no error shows 7 while loading, for an
        // empty URI and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(error != 0 ? error : placeholder)
                .showImageOnFail(error != 0 ? error : placeholder)
                .cacheInMemory(!skipMemoryCache)
                .cacheOnDisk(cacheOnDisk)
                .build();
        // The view must be an ImageView, or the cast throws ClassCastException.
        ImageLoader.getInstance().displayImage(url, (ImageView) view, options);
    }
}
