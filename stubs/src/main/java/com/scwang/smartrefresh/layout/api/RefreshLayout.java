// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by any registry): the
// members the app uses; a pull down from the top of the content (or autoRefresh) starts a refresh.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    boolean isRefreshing();
}
