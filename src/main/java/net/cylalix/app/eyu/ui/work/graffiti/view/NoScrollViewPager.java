/*
 * While noScroll is true, both touch hooks return false: the pager takes no touches from its
 * children and handles no swipes itself. The flag can be changed at any time and applies from the
 * next touch event.
 */
package net.cylalix.app.eyu.ui.work.graffiti.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉滑动翻页的 ViewPager：在图片上画时翻页要关掉，手指的移动才都交给画板。
 * 关掉后 setCurrentItem 照样能翻。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true 时不能滑动翻页 */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is checked first, so the superclass's drag tracking does not run at all while
        // paging is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
