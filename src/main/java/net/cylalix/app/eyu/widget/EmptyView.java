/*
 * Placeholder for an empty list that swaps between a centered spinner and a centered message, with
 * the loading flag recording which one is showing. startAnimation shows the spinner and
 * stopAnimation shows a message. A tap while the message is showing switches back to the spinner
 * and asks the OnLoadListener to load again.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表没有内容时的占位：加载中转圈，加载完显示一句话（失败的说明或“暂无内容”）；显示说明时点它重新
 * 加载（OnLoadListener）。
 */
public class EmptyView extends FrameLayout {

    /** 点了重新加载 */
    public interface OnLoadListener {
        void onLoad();
    }

    private final ProgressBar progress;
    private final TextView text;
    private OnLoadListener onLoadListener;
    private boolean loading;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(0xFF999999);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The tap is ignored while loading or when no listener is set. The spinner is shown before
        // onLoad is called, so further taps are ignored until stopAnimation runs.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && onLoadListener != null) {
                    startAnimation();
                    onLoadListener.onLoad();
                }
            }
        });
        // Starts in the finished state with the default no-content message, so a fresh view shows
        // text rather than a spinner.
        stopAnimation();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** 加载中：转圈，不显示说明 */
    public void startAnimation() {
        loading = true;
        progress.setVisibility(VISIBLE);
        text.setVisibility(GONE);
    }

    /** 加载完了，没有内容 */
    public void stopAnimation() {
        stopAnimation("暂无内容");
    }

    /** 加载完了，显示说明 msg（如失败的原因），点它重新加载 */
    public void stopAnimation(String msg) {
        loading = false;
        progress.setVisibility(GONE);
        text.setVisibility(VISIBLE);
        text.setText(msg);
    }

    /** 显示着的说明（加载中为空） */
    public CharSequence getText() {
        // While loading, the text view still holds its last message, so the flag is checked rather
        // than the view.
        return loading ? "" : text.getText();
    }
}
