/*
 * Reports the screen size in pixels, with the height reduced by the platform's status bar height,
 * which is looked up by resource name.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

	/**
	 * 屏幕宽高，高度减去状态栏
	 */
	public static Point getScreenWithOutStatusBar(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int statusBarHeight = 0;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// When the resource is not found the id is 0, so nothing is subtracted.
		if (resourceId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return new Point(dm.widthPixels, dm.heightPixels - statusBarHeight);
	}

}
