package net.cylalix.app.eyu.widget.ptr;

import android.view.View;

/**
 * 下拉刷新的处理：能不能往下拉，开始刷新。
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
