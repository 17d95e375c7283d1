/*
 * Converts sizes to device pixels, either from dp using the display density or in proportion to a
 * fixed design canvas using the current screen width or height.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.content.Context;

/**
 * 尺寸换算：dp转px，以及按720x1280设计稿把尺寸缩放到当前屏幕
 */
public class DensityUtil {

	/** 设计稿宽高(px) */
	private static final float DESIGN_WIDTH = 720f;
	private static final float DESIGN_HEIGHT = 1280f;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getDisplayMetricsWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 设计稿上的宽度px换算为屏幕上的px
	 */
	public static int getScaleW(Context context, int designPx) {
		// Scales by the real width over the design width: 100 design px on a 1080-px-wide screen
		// gives 100 * 1080 / 720 = 150.
		return (int) (designPx * getDisplayMetricsWidth(context) / DESIGN_WIDTH + 0.5f);
	}

	/**
	 * 设计稿上的高度px换算为屏幕上的px
	 */
	public static int getScaleH(Context context, int designPx) {
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// Same rounding as the width version, but scaled by heightPixels against the design
		// height.
		return (int) (designPx * height / DESIGN_HEIGHT + 0.5f);
	}

}
