package net.cylalix.app.eyu.utils;

import android.view.View;

/**
 * 视图的尺寸：还没排版的视图先量一次。
 */
public class WidgetController {

    /** 视图的高（像素） */
    public static int getHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
