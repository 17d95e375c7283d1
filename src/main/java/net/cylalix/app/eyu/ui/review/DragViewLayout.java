/*
 * A FrameLayout whose children can be dragged with a finger. A down event records the topmost
 * visible child under the finger; once the finger moves past the system touch slop the layout
 * intercepts the gesture, and each move shifts that child by translation, clamped inside the
 * layout. Touches that start on no child are not claimed, and each new child starts offset
 * downward by 40 dp per earlier child.
 */
package net.cylalix.app.eyu.ui.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 放批注标签的一层：标签可以用手指拖到别处（不出这一层）；新加的标签依次往下错开。
 * 没按在标签上的触摸不处理，交给下面的图片。标签里的按钮（如删除）照常能点。
 */
public class DragViewLayout extends FrameLayout {

    /**
     * System touch slop in pixels: movement beyond it counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private View dragging;
    /**
     * down is where the gesture began, used for the slop test; last is the previous event's point,
     * used for the step of each move.
     */
    private float downX, downY, lastX, lastY;
    private boolean isDragging;

    public DragViewLayout(Context context) {
        this(context, null);
    }

    public DragViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        // getChildCount already counts the new child when the offset is set, so offsets are 0, 40
        // dp, 80 dp and so on, e.g. the third child at density 2 gets 160 px.
        super.onViewAdded(child);
        // 新标签放在上一个的下面
        child.setTranslationY((getChildCount() - 1) * 40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // The down event is only recorded and false is returned, so the child still gets it
            // and its own buttons stay clickable.
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only if the down landed on a child and the straight distance from
                // the down point exceeds the slop; returning true then takes the rest of the
                // gesture, the child receives a cancel, and later moves go to onTouchEvent.
                if (dragging != null && !isDragging
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    isDragging = true;
                }
                return isDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 标签本身不处理按下时到这里：按在标签上才接着收移动
                start(ev);
                // With no child under the finger, false lets the touch pass to the views below;
                // true keeps the moves coming here.
                return dragging != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    return false;
                }
                // Set here too, because a down handled here never passes the slop test in
                // onInterceptTouchEvent.
                isDragging = true;
                // Moves by the change since the previous event, e.g. last x 100 and now 112 shifts
                // the child 12 px right, before clamping.
                moveBy(dragging, ev.getX() - lastX, ev.getY() - lastY);
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragging = null;
                isDragging = false;
                return true;
        }
    }

    private void start(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = lastY = ev.getY();
        isDragging = false;
        dragging = childAt(downX, downY);
    }

    /** 按到的标签（最上面的） */
    private View childAt(float x, float y) {
        // Scans from the last child, which is drawn on top, so where children overlap the visible
        // one is picked.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // getX and getY include translation, so the hit box follows the dragged position; the
            // right and bottom edges are exclusive.
            if (child.getVisibility() == VISIBLE && x >= child.getX() && x < child.getX() + child.getWidth()
                    && y >= child.getY() && y < child.getY() + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** 移动标签，不出这一层 */
    private void moveBy(View child, float dx, float dy) {
        // Clamps the new left to 0 up to layout width minus child width, e.g. width 500, child 120
        // and wanted 430 give 380; a child wider than the layout ends at 0.
        float x = Math.max(0, Math.min(child.getX() + dx, getWidth() - child.getWidth()));
        float y = Math.max(0, Math.min(child.getY() + dy, getHeight() - child.getHeight()));
        // The position is written as translation relative to the laid-out left and top, leaving
        // layout params unchanged.
        child.setTranslationX(x - child.getLeft());
        child.setTranslationY(y - child.getTop());
    }
}
