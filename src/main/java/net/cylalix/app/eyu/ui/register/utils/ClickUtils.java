/*
 * Wraps a view's click listener so that the callback runs at most once in any 500 ms window.
 */
package net.cylalix.app.eyu.ui.register.utils;

import android.view.View;

/** 防连点：控件 500 毫秒内再点不算。 */
public class ClickUtils {

    private static final long INTERVAL = 500;

    /** 点了控件 */
    public interface OnClick {
        void onClick();
    }

    public static void clickView(View view, final OnClick onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            // Each wrapped view has its own last time, starting at 0, so its first click passes
            // and views do not block each other.
            private long last;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - last >= INTERVAL) {
                    last = now;
                    onClick.onClick();
                }
            }
        });
    }
}
