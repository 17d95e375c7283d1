/*
 * Supplies a static head-image loader for lists and binding layouts. Every request shares one
 * option set that uses the default head while loading, for an empty URI and on failure, and caches
 * in memory and on disk.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.utils.HttpActions;

/** 列表和绑定布局里显示头像。 */
public class DataBindingAdapter {

    private static final DisplayImageOptions HEAD = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ico_user_default_small)
            .showImageForEmptyUri(R.drawable.ico_user_default_small)
            .showImageOnFail(R.drawable.ico_user_default_small)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** 用户 personId 的头像（HttpActions.QUERYHEADBYID），没有时是默认头像 */
    public static void loadHeadImage(ImageView view, String personId) {
        // With no person id or no head URL base nothing is requested; cancelling first stops an
        // earlier load on a recycled view from replacing the default.
        if (TextUtils.isEmpty(personId) || TextUtils.isEmpty(HttpActions.QUERYHEADBYID)) {
            ImageLoader.getInstance().cancelDisplayTask(view);
            view.setImageResource(R.drawable.ico_user_default_small);
        } else {
            // The URL is the base with the person id appended.
            ImageLoader.getInstance().displayImage(HttpActions.QUERYHEADBYID + personId, view, HEAD);
        }
    }
}
