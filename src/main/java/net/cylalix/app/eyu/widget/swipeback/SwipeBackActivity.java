/*
 * Closes the screen on a rightward swipe that starts near the left edge. The down event records
 * where the touch began, and the up event decides whether to finish; every event still passes on
 * to the views.
 */
package net.cylalix.app.eyu.widget.swipeback;

import android.view.MotionEvent;

import net.cylalix.app.eyu.recast.base.RxBaseActivity;

/**
 * 右滑返回的页面基类：从左边缘向右滑过屏宽的三分之一就关掉页面。
 */
public class SwipeBackActivity extends RxBaseActivity {

    private float downX;
    private boolean fromEdge;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // 20 dp in pixels: at density 2 the edge band is the first 40 px.
                fromEdge = downX < 20 * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                // Only the start and end points count. In a 1080 px window the finger must end
                // more than 360 px to the right.
                if (fromEdge && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
                    fromEdge = false;
                    finish();
                    // The up is consumed, so no view receives it after finish.
                    return true;
                }
                fromEdge = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
