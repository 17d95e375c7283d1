/*
 * onViewCreated and setUserVisibleHint both run the same check. Whichever of the two conditions,
 * view created or visible, becomes true last triggers initData. onDestroyView clears both flags,
 * so the next view loads its data again.
 */
package net.cylalix.edu.common.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的片段：视图由 initViews 建，数据在视图建好且片段可见时由 initData 加载（每个视图一次）。
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean viewCreated;
    private boolean dataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        // Set only after initViews returns, so a visibility hint that arrives before the view
        // exists loads nothing.
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        // 视图重建后再加载一次
        viewCreated = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    private void loadIfVisible() {
        if (viewCreated && getUserVisibleHint() && !dataLoaded) {
            // The flag is set before initData runs, so a visibility change made during initData
            // cannot start a second load.
            dataLoaded = true;
            initData();
        }
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();
}
