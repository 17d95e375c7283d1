// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by any registry): the
// members the app uses; a pull down from the top of the content (or autoRefresh) starts a refresh.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the user pulls to refresh. */
public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
