/*
 * Places adapter items in a single row or column around a centre slot and scrolls them by whole
 * items with a Scroller. The state is mSelectedPosition plus a pixel mOffset. computeScroll passes
 * Scroller deltas to scrollByPixels, which moves whole items from the offset into the position,
 * wraps or clamps at the ends and calls layoutItems. layoutItems recycles every child, rebuilds
 * the visible window from the adapter and fires the selection callback only when the centred
 * position changed. The item size is measured once, from the first item laid out.
 */
package com.cylalix.eschoolbag.teachercontroller.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery that keeps the selected item centred and lays the neighbouring items out on both
 * sides. Items can be scrolled by a number of positions (scrollGalleryItems), optionally
 * wrapping around the ends (setScrollCycle). Each child's tag is its child index.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	private static final int SCROLL_DURATION = 1000;

	/** true: 竖直排列（WheelView），false: 水平排列 */
	protected boolean mIsVertical = false;

	private SpinnerAdapter mAdapter;
	/** 位于中间选中槽的数据位置 */
	private int mSelectedPosition = 0;
	/** 内容相对选中项已滚过的像素，范围(-mItemSize/2, mItemSize/2] */
	private int mOffset = 0;
	/**
	 * Pixel length of one item along the scroll axis, taken from the first measured child; while
	 * it is 0, scrolling does nothing.
	 */
	private int mItemSize = 0;
	private boolean mScrollCycle = false;
	private float mUnselectedAlpha = 1.0f;
	/**
	 * Child index of the centred view, or -1 when none is attached.
	 */
	private int mSelectedChild = -1;
	/**
	 * Last position reported to the listener; starting at -1 makes the first layout report.
	 */
	private int mLastNotifiedPosition = -1;
	private Scroller mScroller;
	/**
	 * Scroller Y of the previous frame, so absolute positions can be turned into deltas.
	 */
	private int mLastScroll = 0;
	/**
	 * Detached children waiting to be handed back to the adapter as convertView, front first.
	 */
	private List<View> mRecycler = new ArrayList<View>();

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		mAdapter = adapter;
		mScroller.forceFinished(true);
		mSelectedPosition = 0;
		mOffset = 0;
		mSelectedChild = -1;
		mLastNotifiedPosition = -1;
		mRecycler.clear();
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
	}

	@Override
	public View getSelectedView() {
		if (mSelectedChild >= 0 && mSelectedChild < getChildCount()) {
			return getChildAt(mSelectedChild);
		}
		return null;
	}

	@Override
	public void setSelection(int position) {
		setSelection(position, false);
	}

	/**
	 * animate为true且已布局时滚动到该项，否则直接跳到该项
	 */
	public void setSelection(int position, boolean animate) {
		// Without a measured item size there is no distance to scroll, so the jump path is used
		// instead.
		if (animate && mItemSize > 0) {
			scrollGalleryItems(position - mSelectedPosition);
		} else {
			mScroller.forceFinished(true);
			// Positions past the end are pulled back to count-1 by layoutItems.
			mSelectedPosition = position;
			mOffset = 0;
			layoutItems();
		}
	}

	/**
	 * 滚动count项（负数反向），结束时对齐到项
	 */
	public void scrollGalleryItems(int count) {
		if (mAdapter == null || mAdapter.getCount() == 0 || mItemSize == 0) {
			return;
		}
		mScroller.forceFinished(true);
		mLastScroll = 0;
		// Subtracting the current offset makes the run end aligned: with size 60, offset 20 and
		// count 2 the scroller travels 100 px, and scrollByPixels lands two items on with offset
		// 0.
		mScroller.startScroll(0, 0, 0, count * mItemSize - mOffset, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Only the change since the previous frame is applied; postInvalidate keeps frames
			// coming until the Scroller finishes.
			int curr = mScroller.getCurrY();
			scrollByPixels(curr - mLastScroll);
			mLastScroll = curr;
			postInvalidate();
		}
	}

	private void scrollByPixels(int delta) {
		if (mAdapter == null || mAdapter.getCount() == 0 || mItemSize == 0) {
			return;
		}
		int count = mAdapter.getCount();
		mOffset += delta;
		// Keeps the offset in (-size/2, size/2]: size 60, offset 25 plus delta 10 gives 35, which
		// becomes -25 with the position one higher.
		while (mOffset > mItemSize / 2) {
			mOffset -= mItemSize;
			mSelectedPosition++;
		}
		while (mOffset <= -mItemSize / 2) {
			mOffset += mItemSize;
			mSelectedPosition--;
		}
		if (mScrollCycle) {
			// The double modulo keeps the result non-negative: -1 with count 5 gives (-1 % 5 + 5)
			// % 5 = 4.
			mSelectedPosition = (mSelectedPosition % count + count) % count;
		} else if (mSelectedPosition < 0 || mSelectedPosition >= count) {
			// 不循环时停在两端
			mSelectedPosition = mSelectedPosition < 0 ? 0 : count - 1;
			// The end item is centred and the rest of the animation is dropped.
			mOffset = 0;
			mScroller.forceFinished(true);
		}
		layoutItems();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutItems();
	}

	/**
	 * 以选中项为中心重新摆放可见的子项，子项按顺序复用
	 */
	private void layoutItems() {
		// Returns until the view has a size; onLayout calls again once it does.
		if (mAdapter == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Every current child is queued for reuse before being detached.
		for (int i = 0; i < getChildCount(); i++) {
			mRecycler.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mSelectedChild = -1;

		int count = mAdapter.getCount();
		// An empty adapter reports nothing-selected once, only if a position had been reported
		// before.
		if (count == 0) {
			mRecycler.clear();
			if (mLastNotifiedPosition != -1) {
				mLastNotifiedPosition = -1;
				fireOnSelected(null, -1);
			}
			return;
		}
		if (mSelectedPosition >= count) {
			mSelectedPosition = count - 1;
		}

		// The first layout measures the centre item to fix the size, then puts that view back at
		// the front so the loop below reuses it.
		if (mItemSize == 0) {
			View first = makeAndMeasure(mSelectedPosition);
			mItemSize = mIsVertical ? first.getMeasuredHeight() : first.getMeasuredWidth();
			mRecycler.add(0, first);
			if (mItemSize == 0) {
				return;
			}
		}

		int length = mIsVertical ? getHeight() : getWidth();
		int center = length / 2;
		// Covers half the length plus one partly visible item: height 300 and item 60 give center
		// 150 and side 3, so seven slots from -3 to 3.
		int side = center / mItemSize + 1;
		int index = 0;
		for (int i = -side; i <= side; i++) {
			int position = mSelectedPosition + i;
			if (mScrollCycle) {
				position = (position % count + count) % count;
			} else if (position < 0 || position >= count) {
				continue;
			}
			View child = makeAndMeasure(position);
			// Slot 0 starts half an item before the centre; each slot shifts by one item, and the
			// whole row moves back by mOffset. With center 150, size 60 and offset 0, slot 1
			// starts at 180.
			int start = center - mItemSize / 2 + i * mItemSize - mOffset;
			if (mIsVertical) {
				int left = (getWidth() - child.getMeasuredWidth()) / 2;
				child.layout(left, start, left + child.getMeasuredWidth(), start + child.getMeasuredHeight());
			} else {
				int top = (getHeight() - child.getMeasuredHeight()) / 2;
				child.layout(start, top, start + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			child.setAlpha(i == 0 ? 1.0f : mUnselectedAlpha);
			// The tag counts only slots actually added, so it matches getChildAt even when slots
			// past the ends are skipped.
			child.setTag(index);
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			if (i == 0) {
				mSelectedChild = index;
			}
			index++;
		}
		// Queued views that were not reused are dropped.
		mRecycler.clear();
		invalidate();

		// Fired after the children are attached, so getSelectedView already returns the new centre
		// view.
		if (mSelectedPosition != mLastNotifiedPosition) {
			mLastNotifiedPosition = mSelectedPosition;
			fireOnSelected(getSelectedView(), mSelectedPosition);
		}
	}

	private View makeAndMeasure(int position) {
		// Takes the oldest queued view, so the views keep their order from one layout to the next.
		View convertView = mRecycler.isEmpty() ? null : mRecycler.remove(0);
		View child = mAdapter.getView(position, convertView, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			// Default params fill the cross axis and wrap along the scroll axis, so the measured
			// length along that axis becomes the item size.
			lp = mIsVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(lp);
		}
		child.measure(childSpec(lp.width, getWidth()), childSpec(lp.height, getHeight()));
		return child;
	}

	/**
	 * Fixed sizes are exact and MATCH_PARENT takes the parent size exactly; anything else, such as
	 * WRAP_CONTENT, may use up to the parent size.
	 */
	private static int childSpec(int size, int parentSize) {
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		} else if (size == LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
