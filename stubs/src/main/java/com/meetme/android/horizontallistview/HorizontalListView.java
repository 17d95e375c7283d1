// Stand-in for com.meetme.android.horizontallistview (not served by any registry here): only the
// members this app calls, written from its callers.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lays the adapter's views out left to right and scrolls them by drag, fling and setSelection.
 * Off-screen views are recycled per view type. A tap on an item calls performItemClick.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private final List<List<View>> mRecycled = new ArrayList<List<View>>();
	/** View type each child was made for, so it goes back to the right scrap list. */
	private final HashMap<View, Integer> mViewTypes = new HashMap<View, Integer>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	/** Adapter position of the first child, and its left edge in content coordinates. */
	private int mFirstPosition = 0;
	private int mFirstLeft = 0;
	/** Content x shown at the view's left edge. */
	private int mScrollX = 0;
	private boolean mDataChanged = false;
	private int mPendingSelection = INVALID_POSITION;
	private int mSelectedPosition = INVALID_POSITION;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				mScrollX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Bounds are applied in layout, where the ends of the list are known.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mRecycled.clear();
		mViewTypes.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
			for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
				mRecycled.add(new ArrayList<View>());
			}
		}
		removeAllViewsInLayout();
		mFirstPosition = 0;
		mFirstLeft = 0;
		mScrollX = 0;
		mScroller.forceFinished(true);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		int index = mSelectedPosition - mFirstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/** Scrolls so that position is at the left edge (as far as the list's ends allow). */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mSelectedPosition = position;
		mPendingSelection = position;
		mScroller.forceFinished(true);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mScrollX = mScroller.getCurrX();
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// Without a fixed height the list is as tall as its first item.
			View child = obtainView(0);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (mode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			recycle(child);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		if (mDataChanged) {
			// Rebuild from the same first item, so a refresh keeps the scroll position.
			mDataChanged = false;
			recycleAll();
			mFirstPosition = Math.max(0, Math.min(mFirstPosition, count - 1));
		}
		if (mPendingSelection != INVALID_POSITION) {
			int index = mPendingSelection - mFirstPosition;
			if (index >= 0 && index < getChildCount()) {
				mScrollX = mFirstLeft;
				for (int i = 0; i < index; i++) {
					mScrollX += getChildAt(i).getMeasuredWidth();
				}
			} else {
				recycleAll();
				mFirstPosition = mPendingSelection;
				mFirstLeft = 0;
				mScrollX = 0;
			}
			mPendingSelection = INVALID_POSITION;
		}
		if (count == 0) {
			recycleAll();
			mFirstPosition = 0;
			mFirstLeft = 0;
			mScrollX = 0;
			return;
		}
		// Clamp to the ends once they are laid out, then fill again for the corrected offset.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		for (int pass = 0; pass < 3; pass++) {
			fill();
			int clamped = mScrollX;
			if (mFirstPosition + getChildCount() == count) {
				clamped = Math.min(clamped, contentRight() - width);
			}
			if (mFirstPosition == 0) {
				clamped = Math.max(clamped, mFirstLeft);
			}
			if (clamped == mScrollX) {
				break;
			}
			mScrollX = clamped;
			mScroller.forceFinished(true);
		}
		int x = mFirstLeft - mScrollX + getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		if (!mScroller.isFinished()) {
			invalidate();
		}
	}

	/** Drops children outside [mScrollX, mScrollX + width) and adds the ones now inside it. */
	private void fill() {
		int count = mAdapter.getCount();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		boolean hadChildren = getChildCount() > 0;
		// The last item is kept, so a scroll past the end can be pulled back from it.
		while (getChildCount() > 0 && mFirstPosition < count - 1
				&& mFirstLeft + getChildAt(0).getMeasuredWidth() <= mScrollX) {
			View child = getChildAt(0);
			mFirstLeft += child.getMeasuredWidth();
			removeViewInLayout(child);
			recycle(child);
			mFirstPosition++;
		}
		while (getChildCount() > 0 && contentRight() - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mScrollX + width) {
			View child = getChildAt(getChildCount() - 1);
			removeViewInLayout(child);
			recycle(child);
		}
		if (hadChildren && getChildCount() == 0) {
			// Jumped past every child (a fast fling): start again at the left edge.
			mFirstLeft = mScrollX;
		}
		while (mFirstPosition + getChildCount() < count && contentRight() < mScrollX + width) {
			addChild(mFirstPosition + getChildCount(), -1);
		}
		while (mFirstPosition > 0 && mFirstLeft > mScrollX) {
			mFirstPosition--;
			View child = addChild(mFirstPosition, 0);
			mFirstLeft -= child.getMeasuredWidth();
		}
	}

	private int contentRight() {
		int right = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		return right;
	}

	private View addChild(int position, int index) {
		View child = obtainView(position);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		View convertView = null;
		if (type >= 0 && type < mRecycled.size() && !mRecycled.get(type).isEmpty()) {
			convertView = mRecycled.get(type).remove(mRecycled.get(type).size() - 1);
		}
		View view = mAdapter.getView(position, convertView, this);
		if (convertView != null && convertView != view) {
			mViewTypes.remove(convertView);
		}
		mViewTypes.put(view, type);
		return view;
	}

	private void recycle(View child) {
		Integer type = mViewTypes.get(child);
		if (type != null && type >= 0 && type < mRecycled.size()) {
			mRecycled.get(type).add(child);
		} else {
			mViewTypes.remove(child);
		}
	}

	private void recycleAll() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			removeViewInLayout(child);
			recycle(child);
		}
	}
}
