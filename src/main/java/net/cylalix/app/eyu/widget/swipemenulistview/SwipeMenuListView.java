/*
 * Wraps each row of the caller's adapter in a frame whose content slides left over a right-aligned
 * menu. setAdapter installs the wrapper, and getView builds or reuses frames, asking the creator
 * for a menu whenever it makes a new frame. onTouchEvent records the row under the down event and
 * turns a mostly horizontal move past the touch slop into a swipe. On release the row settles open
 * or shut, and mOpenView tracks the one open row. Taps on menu buttons go through the listener,
 * which decides whether the row closes.
 */
package net.cylalix.app.eyu.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可以向左滑出菜单的列表：每行右边是 SwipeMenuCreator 建的菜单，向左滑过菜单宽的一半松手就打开，
 * 否则合上；同时只开一行。点菜单项交给 OnMenuItemClickListener（行号、菜单、项的序号），它返回
 * false 时菜单合上。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * System touch slop in pixels; horizontal travel must exceed it before a swipe starts.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set from the move that claims the gesture until up or cancel. While it is set, moves and the
     * release are consumed here instead of scrolling the list.
     */
    private boolean mSwiping;
    /**
     * The row under the last down event, or null when the point hits no wrapped row.
     */
    private SwipeMenuLayout mTouchView;
    /**
     * The row left open, or null. At most one row is open, because touching or opening another row
     * closes this one first.
     */
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Closes any open row first, because that frame belongs to the old adapter's rows.
        closeMenu();
        // A null adapter passes through, which clears the list; any other adapter is wrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /** 合上打开着的菜单 */
    public void closeMenu() {
        if (mOpenView != null) {
            mOpenView.close();
            mOpenView = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        // Maps the point to an adapter position, then to a child index by subtracting the first
        // visible position: position 12 with 10 first visible is child 2.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        // Children that are not wrapped rows give null, so they never swipe.
        return row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each new gesture starts unclaimed.
                mSwiping = false;
                mTouchView = rowAt(ev.getX(), ev.getY());
                // Touching anywhere but the open row closes it. The down is consumed, so this
                // touch does nothing else.
                if (mOpenView != null && mOpenView != mTouchView) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A swipe starts only on a known row, once horizontal travel beats both the slop
                // and the vertical travel. With a slop of 16, dx 20 and dy 5 start a swipe; dx 20
                // and dy 25 do not.
                if (!mSwiping && mTouchView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // The list gets a copy of the event turned into a cancel, so it drops any
                    // pending press or scroll for this gesture. The copy is recycled right after.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // An open row is dragged from minus the menu width. For a 200 px menu, dx +80
                    // gives -120, and a leftward drag keeps the row fully open.
                    mTouchView.swipe(dx + (mTouchView == mOpenView ? -mTouchView.menuWidth() : 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so an interrupted swipe still settles.
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // When the row settles open, any other open row is closed and this one is
                    // recorded.
                    if (mTouchView.settle()) {
                        if (mOpenView != mTouchView) {
                            closeMenu();
                        }
                        mOpenView = mTouchView;
                    } else if (mOpenView == mTouchView) {
                        mOpenView = null;
                    }
                    // The release is consumed, so the row's click does not fire after a swipe.
                    return true;
                }
                break;
            default:
                break;
        }
        // Any event not claimed above goes to ListView for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    /** 一行：内容在上面，菜单在它下面靠右，内容左移露出菜单 */
    class SwipeMenuLayout extends FrameLayout {

        /**
         * The caller's row view; getView hands it back to the wrapped adapter to recycle.
         */
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * Set on each getView call, so a reused frame reports its current row to the listener.
         */
        int position;

        SwipeMenuLayout(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                // Copied to a final local, so each click handler keeps its own item index.
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageDrawable(item.getIcon());
                view.setBackground(item.getBackground());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener the result counts as false, and the menu closes.
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, SwipeMenuLayout.this.menu, index);
                        // The row closes only when it is the one tracked as open.
                        if (!keepOpen && mOpenView == SwipeMenuLayout.this) {
                            closeMenu();
                        }
                    }
                });
                // Each button takes its item's width in pixels and the row's full height, laid out
                // left to right in item order.
                menuView.addView(view, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(INVISIBLE);
            // The menu is added first so it lies under the content, at the right end of the frame.
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.END));
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Sum of the item widths: items of 120 and 80 px give 200. With no items the width is 0
         * and swipe keeps the content at 0.
         */
        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        boolean isOpen() {
            // Open means the menu is shown and the content has moved at least the full menu width.
            return menuView.getVisibility() == VISIBLE && content.getTranslationX() <= -menuWidth();
        }

        void swipe(float dx) {
            // Clamps the offset to between minus the menu width and 0. For a 200 px menu, dx -250
            // gives -200 and dx 30 gives 0.
            float x = Math.max(-menuWidth(), Math.min(0, dx));
            content.setTranslationX(x);
            // The menu is hidden at rest, so it cannot take taps.
            menuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        }

        /** 松手：滑过一半就打开（返回 true），否则合上 */
        boolean settle() {
            // For a 200 px menu, an offset of -100 or further left opens the row, and -99 closes
            // it.
            boolean open = content.getTranslationX() <= -menuWidth() / 2f;
            swipe(open ? -menuWidth() : 0);
            return open;
        }

        void close() {
            swipe(0);
        }
    }

    /** 把原来的每一行包进 SwipeMenuLayout */
    class SwipeMenuAdapter implements WrapperListAdapter {

        /**
         * The caller's adapter; every list query except getView passes straight to it.
         */
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                // A recycled frame is closed before reuse, because it may now show another row.
                row.close();
                // If the wrapped adapter returns a view other than the old content, a new frame is
                // built around it instead of swapping content in place.
                View content = mAdapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row = newRow(content);
                }
            } else {
                row = newRow(mAdapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }

        private SwipeMenuLayout newRow(View content) {
            // Each new frame gets a fresh menu. Without a creator the menu stays empty and has no
            // buttons.
            SwipeMenu menu = new SwipeMenu(getContext());
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            return new SwipeMenuLayout(content, menu);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its change notices reach the list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the wrapped adapter, so the list reuses frames only among rows
            // of the same type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
