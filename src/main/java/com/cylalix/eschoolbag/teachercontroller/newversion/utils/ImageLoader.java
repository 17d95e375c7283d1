/*
 * Static wrappers around Glide (3.x-style API) that load a path or URL into an ImageView or a
 * BitmapImageViewTarget. Each wrapper fixes how the image is disk-cached, and some add a
 * placeholder, an error image or a thumbnail. Network loads cache the source data, while local
 * loads skip the disk cache.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageLoader {

    private static final String TAG = "ImageLoader";

    public static void displayNet(Context context, String coverPath, ImageView icon) {
        Log.d(TAG,"uri = "+coverPath);
        // SOURCE keeps the original downloaded data on disk, so later loads of the same URL avoid
        // the network.
        Glide.with(context).load(coverPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(icon);
    }
    
    public static void displayNet(Context context, String coverPath, ImageView icon,int defaultId) {
        Log.d(TAG,"uri = "+coverPath);
        // The same resource id is shown while loading and also if the load fails.
        Glide.with(context).load(coverPath).placeholder(defaultId).error(defaultId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(icon);
    }

    public static void displayLocal(Context context, String coverPath, ImageView icon) {
        // NONE skips the disk cache, so the file is read again on each call.
        Glide.with(context).load(coverPath).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
    }
    
    public static void displayLocal(Context context, String coverPath, ImageView icon,int defaultId) {
        Glide.with(context).load(coverPath).placeholder(defaultId).error(defaultId).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
    }

	public static void display(Context context, String coverPath, ImageView icon) {
		Log.d(TAG,"uri1 = " + coverPath);
        Glide.with(context).load(coverPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(icon);
	}
	
	public static void display(Context context, String coverPath, ImageView icon,int defaultId) {
		Log.d(TAG,"uri2 = " + coverPath);
		Glide.with(context).load(coverPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(defaultId).error(defaultId).into(icon);
	}

	public static void load(Context context, String coverPath, BitmapImageViewTarget target) {
		Log.d(TAG,"load uri = " + coverPath);
		// asBitmap makes Glide decode to a Bitmap for the target, rather than a drawable that
		// might be animated.
		Glide.with(context).load(coverPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
	}

	public static void load(Fragment context, String coverPath, BitmapImageViewTarget target) {
		Log.d(TAG,"uri4 = " + coverPath);
		Glide.with(context).load(coverPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
	}

    public static void display(Context context, String coverPath, 
    		ImageView icon, DiskCacheStrategy cacheStrategy) {
    	Log.d(TAG,"uri1 = " + coverPath);
    	// thumbnail(0.5f) shows a half-size version first, then swaps in the full image once it is
    	// ready.
    	Glide.with(context).load(coverPath).thumbnail(0.5f).diskCacheStrategy(cacheStrategy).into(icon);
    }

	public static void init(Context context) {
    }

    public static void clearMemoryCache(Context context) {
        // Glide's clearMemory is meant to be called on the main thread; it empties the in-memory
        // cache but leaves the disk cache alone.
        Glide.get(context).clearMemory();
    }

    
}
