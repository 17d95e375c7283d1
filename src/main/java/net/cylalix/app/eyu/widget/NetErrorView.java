/*
 * Full-size white cover with a network-unavailable message and a refresh button. show raises it
 * above its siblings and hide takes it out of the layout. The refresh button forwards to the
 * OnRefreshListener when one is set.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 断网时盖在网页上的提示：“网络不可用”和“刷新”按钮。 */
public class NetErrorView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Because the cover is clickable, it consumes touches, so they do not reach the page
        // underneath.
        setClickable(true);
        TextView text = new TextView(context);
        text.setText("网络不可用，请检查网络设置");
        addView(text);
        Button refresh = new Button(context);
        refresh.setText("刷新");
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        addView(refresh);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        // 网页是后加进同一父布局的，提到最上层才看得见、点得到
        bringToFront();
    }

    public void hide() {
        // Uses GONE rather than INVISIBLE, so the view takes no space once hidden.
        setVisibility(GONE);
    }
}
