/*
 * Scrollable single-choice list. setItems copies the strings and builds one centered text row per
 * item inside the scroll view's only child, a vertical layout. Selection is shown by color alone:
 * black for the chosen row and gray for the rest. A tap on a row selects it and then calls the
 * listener with its index and text.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一项的列表：各项一行，选中的一行突出显示；点一行即选中它，并告诉监听者。
 */
public class WheelView extends ScrollView {

    /** 选中某项时调用 */
    public static class OnWheelViewListener {
        /**
         * A class with an empty default, so callers override only onSelected.
         */
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    private int selectedIndex;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds one direct child, so all rows go into this layout.
        addView(views);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Gives 8 dp of padding per side, computed from density and truncated.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(index);
                    if (listener != null) {
                        listener.onSelected(index, items.get(index));
                    }
                }
            });
            views.addView(tv);
        }
        // On an empty list, setSeletion(0) returns early, leaving selectedIndex at 0 with no row
        // to show it.
        selectedIndex = 0;
        setSeletion(0);
    }

    /** 选中第 position 项（超出范围的不选） */
    public void setSeletion(int position) {
        // Out-of-range positions leave both the index and the colors unchanged. The listener is
        // never called from here, only from a row tap.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }
}
