/*
 * A ListView that pages in more rows as the user reaches the end. It listens to its own scroll
 * events. When the last adapter row is on screen and the adapter reports more data, it sets a
 * loading flag, shows a footer text and calls the listener with the current row count. The flag
 * blocks further calls until hideLoadingView clears it, so the caller must call hideLoadingView
 * after every page attempt.
 */
package net.cylalix.app.eyu.ui.archives.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滚到底自动加载下一页的列表：适配器（ArchivesAutoLoadAdapter）还有数据时，最后一行露出来就显示
 * “正在加载…”并交给 OnLoadMoreListener（已有的条数）；hideLoadingView 后才会再加载。
 */
public class ArchivesAutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		/**
		 * count is the adapter's row count at the moment of the call, usable as the offset of the
		 * next page.
		 */
		void onLoadMore(int count);
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private ArchivesAutoLoadAdapter mAdapter;
	private final TextView mLoadingView;
	/**
	 * True from the trigger in onScroll until hideLoadingView.
	 */
	private boolean mLoading;

	public ArchivesAutoListView(Context context) {
		this(context, null);
	}

	public ArchivesAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadingView = new TextView(context);
		mLoadingView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mLoadingView.setPadding(0, pad, 0, pad);
		mLoadingView.setText("正在加载…");
		mLoadingView.setVisibility(View.GONE);
		// Added in the constructor, before any adapter is set, and not selectable.
		// mAdapter.getCount() does not include it.
		addFooterView(mLoadingView, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter type leaves mAdapter null, which turns loading more off.
		mAdapter = adapter instanceof ArchivesAutoLoadAdapter ? (ArchivesAutoLoadAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	public boolean isLoading() {
		return mLoading;
	}

	/** 这一页加载完了 */
	public void hideLoadingView() {
		mLoading = false;
		mLoadingView.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Uses the adapter's count, not totalItemCount, which includes the footer. An empty
		// adapter never triggers. Example: with 10 rows, firstVisibleItem 4 and visibleItemCount 6
		// give 4 + 6 = 10, which is not below 10, so a load starts with count 10.
		if (mLoading || mAdapter == null || !mAdapter.isHasMoreData() || mOnLoadMoreListener == null
				|| mAdapter.getCount() == 0 || firstVisibleItem + visibleItemCount < mAdapter.getCount()) {
			return;
		}
		// Set before the callback so the scroll events that keep arriving during the load don't
		// trigger it again.
		mLoading = true;
		mLoadingView.setVisibility(View.VISIBLE);
		mOnLoadMoreListener.onLoadMore(mAdapter.getCount());
	}
}
