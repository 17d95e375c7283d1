/*
 * Base adapter for paged lists that carries the hasMoreData flag, which ArchivesAutoListView reads
 * before loading another page; subclasses supply the rows.
 */
package net.cylalix.app.eyu.ui.archives.views;

import android.widget.BaseAdapter;

/**
 * 分页加载的列表的适配器：每页 APP_COUNT_PER_PAGE 条，hasMoreData 为 true 时滚到底会加载下一页。
 */
public abstract class ArchivesAutoLoadAdapter extends BaseAdapter {

	public static final int APP_COUNT_PER_PAGE = 10;

	/**
	 * Starts false, so no page is requested until it is set.
	 */
	private boolean hasMoreData = false;

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public boolean isHasMoreData() {
		return hasMoreData;
	}
}
