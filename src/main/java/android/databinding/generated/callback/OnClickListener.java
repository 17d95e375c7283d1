/*
 * Bridges a View click to one Listener and passes along the fixed source id, so a single listener
 * can serve several callbacks and tell them apart.
 */
package android.databinding.generated.callback;

import android.view.View;

/**
 * 绑定类里的点击回调（本来由数据绑定编译器生成）：点击交给绑定类，带上布局里这个回调的编号。
 */
public final class OnClickListener implements View.OnClickListener {

    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
