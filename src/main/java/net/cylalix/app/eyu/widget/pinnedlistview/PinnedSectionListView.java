/*
 * List view that draws a copy of the current section's header row on top of its children. Each
 * scroll calls updatePinned with the first visible position. updatePinned finds that row's header
 * by scanning back through the adapter's view types, reuses or rebuilds and measures the header
 * view, and tells the index bar. It also computes an upward offset when the next header is about
 * to meet the pinned one. dispatchDraw then paints the header and its optional shadow over the
 * list.
 */
package net.cylalix.app.eyu.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前这一组的标题行钉在顶上（下一组的标题上来时把它推上去），可带一条阴影；
 * 滚动时告诉字母索引条（setIndexbarView）现在是哪一组。适配器要实现 PinnedSectionListAdapter。
 */
public class PinnedSectionListView extends ListView {

    /** 分组列表的适配器：哪种行是要钉住的标题 */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    private boolean shadowVisible = true;
    private IndexBarView indexBarView;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinned(firstVisibleItem);
            }
        });
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    public void setIndexbarView(IndexBarView indexBarView) {
        this.indexBarView = indexBarView;
        // Syncs the bar at once instead of waiting for the next scroll.
        updatePinned(getFirstVisiblePosition());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clears the pinned header so that a view from the old adapter is never drawn or passed
        // back as a convertView to the new one.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /** 第 position 行所在组的标题行，没有为 -1 */
    public int sectionHeaderOf(int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) {
            return -1;
        }
        PinnedSectionListAdapter sections = (PinnedSectionListAdapter) adapter;
        // Scans upward from the row, clamped to the last index. With headers at 0, 5 and 12, row 8
        // gives 5. An empty adapter starts the scan at -1 and returns -1.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (sections.isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    private void updatePinned(int firstVisible) {
        int header = sectionHeaderOf(firstVisible);
        if (indexBarView != null) {
            indexBarView.setCurrentSection(header);
        }
        // No header at or above the first row, or no section adapter, means nothing is pinned.
        if (header < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // Rebuilds when the section changed, when nothing is built yet, or when the list's inner
        // width changed, for example from 0 before the first layout. The old view goes back to
        // getView as convertView.
        if (header != pinnedPosition || pinnedView == null
                || pinnedView.getWidth() != getWidth() - getPaddingLeft() - getPaddingRight()) {
            pinnedView = getAdapter().getView(header, pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // An exact inner width and unbounded height give the header its natural height. It is
            // laid out at the origin because it is only drawn here, never added as a child.
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = header;
        }
        // 下一组的标题行到了钉住的标题下面时，把它推上去
        pinnedOffset = 0;
        int next = firstVisible + 1;
        if (next < getAdapter().getCount() && sectionHeaderOf(next) == next && getChildCount() > 1) {
            // Child 1 is the row at firstVisible + 1. With a 40 px header and that row's top at
            // 25, the offset is -15, so the pinned header slides up by 15.
            int top = getChildAt(1).getTop();
            if (top < pinnedView.getHeight()) {
                pinnedOffset = top - pinnedView.getHeight();
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null || getChildCount() == 0) {
            return;
        }
        // Drawn after the children so it covers the rows beneath. The translate applies the
        // padding and the push-up offset.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            int h = pinnedView.getHeight();
            // The shadow is a fading strip one sixth of the header's height, placed right under
            // it; a 48 px header gets 8 px.
            shadow.setBounds(0, h, pinnedView.getWidth(), h + h / 6);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
