/*
 * Wraps an ArchivesAutoListView in the pull-to-refresh container, telling the container which
 * inner view to create and when a downward pull may begin.
 */
package net.cylalix.app.eyu.ui.archives.views;

import android.content.Context;
import android.util.AttributeSet;

import net.cylalix.app.eyu.widget.pulltorefresh.PullToRefreshBase;

/**
 * 可下拉刷新、滚到底自动加载的档案列表。
 */
public class ArchivesPullToRefreshAutoLoadListView extends PullToRefreshBase<ArchivesAutoListView> {

	public ArchivesPullToRefreshAutoLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ArchivesAutoListView createRefreshableView(Context context, AttributeSet attrs) {
		// 不带布局里的属性（id 是外层的）
		return new ArchivesAutoListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ArchivesAutoListView list = getRefreshableView();
		// A pull is allowed when the list has no child views, or when position 0 is shown with its
		// top at or below the top padding. Anywhere else in the list, dragging down scrolls
		// instead of refreshing.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}
}
