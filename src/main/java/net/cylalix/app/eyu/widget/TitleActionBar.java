/*
 * Title bar built in code as a RelativeLayout with four children: a back glyph on the left, a
 * single centered title, a centered pair of tab titles in a horizontal layout, and a plus glyph on
 * the right. The single title and the tab pair share the center, and the setters keep at most one
 * of them visible. setTitle hides the pair, and setting either tab title hides the single title.
 * Tab clicks mark the clicked tab selected before calling the listener, and the setters return
 * this for chaining.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面的标题栏：左边返回（默认不显示），中间是一个标题或左右两个可切换的标题（点哪个哪个显示为选中），
 * 右边“更多”按钮（默认显示）。设置的方法都返回本身，可以连着写。
 */
public class TitleActionBar extends RelativeLayout {

    /**
     * Selected tab text is dark gray and the other tab is lighter gray. Every label starts in the
     * selected color until a selection is made.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final TextView backBtn;
    private final TextView titleView;
    private final LinearLayout tabLayout;
    private final TextView leftTitleView;
    private final TextView rightTitleView;
    private final TextView moreBtn;

    /** 按钮的点击 */
    public interface OnBtnClickListener {
        void doNext(View v);
    }

    public TitleActionBar(Context context) {
        this(context, null);
    }

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12 dp horizontal padding widens the tap area of the side buttons and separates the
        // two tabs.
        int pad = dp(12);

        backBtn = text("‹", 26);
        backBtn.setPadding(pad, 0, pad, 0);
        // Back is hidden and more is shown by default; isBackLinearShow and isMoreBtnShow change
        // that.
        backBtn.setVisibility(GONE);
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        addView(backBtn, backLp);

        titleView = text("", 18);
        // Hidden until setTitle is called, so an untitled bar shows nothing in the middle.
        titleView.setVisibility(GONE);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setVisibility(GONE);
        leftTitleView = text("", 17);
        leftTitleView.setPadding(pad, 0, pad, 0);
        rightTitleView = text("", 17);
        rightTitleView.setPadding(pad, 0, pad, 0);
        tabLayout.addView(leftTitleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabLayout.addView(rightTitleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams tabLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabLp.addRule(CENTER_IN_PARENT);
        addView(tabLayout, tabLp);

        moreBtn = text("＋", 22);
        moreBtn.setPadding(pad, 0, pad, 0);
        LayoutParams moreLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreLp.addRule(ALIGN_PARENT_RIGHT);
        addView(moreBtn, moreLp);

        // A minimum height from XML attributes is kept; the bar falls back to 48 dp only when none
        // is set.
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }
    }

    /**
     * Shared factory for every label: it takes the text and a size in sp, centers the text, and
     * uses the selected color.
     */
    private TextView text(String s, int sp) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(COLOR_SELECTED);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** 只有一个标题 */
    public TitleActionBar setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        tabLayout.setVisibility(GONE);
        return this;
    }

    public TitleActionBar setLeftTitle(String title) {
        leftTitleView.setText(title);
        showTabs();
        return this;
    }

    public TitleActionBar setRightTitle(String title) {
        rightTitleView.setText(title);
        showTabs();
        return this;
    }

    /**
     * Called by both tab setters, so setting only one side still shows the pair, with the other
     * tab empty.
     */
    private void showTabs() {
        titleView.setVisibility(GONE);
        tabLayout.setVisibility(VISIBLE);
    }

    /** 点左标题：它显示为选中，再交给 listener */
    public TitleActionBar setLeftTitleClick(final OnBtnClickListener listener) {
        leftTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the listener already sees the
                // new state.
                setLeftTitleSelected();
                listener.doNext(v);
            }
        });
        return this;
    }

    /** 点右标题：它显示为选中，再交给 listener */
    public TitleActionBar setRightTitleClick(final OnBtnClickListener listener) {
        rightTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRightTitleSelected();
                listener.doNext(v);
            }
        });
        return this;
    }

    /**
     * Selects left and deselects right in one step, so only one tab looks selected. Both the
     * view's selected state and its text color are set.
     */
    public void setLeftTitleSelected() {
        leftTitleView.setSelected(true);
        leftTitleView.setTextColor(COLOR_SELECTED);
        rightTitleView.setSelected(false);
        rightTitleView.setTextColor(COLOR_NORMAL);
    }

    public void setRightTitleSelected() {
        rightTitleView.setSelected(true);
        rightTitleView.setTextColor(COLOR_SELECTED);
        leftTitleView.setSelected(false);
        leftTitleView.setTextColor(COLOR_NORMAL);
    }

    /** 左标题（没设左标题时为 null） */
    public View getLeftTitleView() {
        // Returns null whenever the tab pair is hidden, including after setTitle, even if a left
        // title was set earlier.
        return tabLayout.getVisibility() == VISIBLE ? leftTitleView : null;
    }

    public TitleActionBar isBackLinearShow(boolean show) {
        backBtn.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public TitleActionBar onBackBtnClick(final OnBtnClickListener listener) {
        // Each call replaces the previous click handler on the back button.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doNext(v);
            }
        });
        return this;
    }

    public TitleActionBar isMoreBtnShow(boolean show) {
        moreBtn.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public TitleActionBar onMoreBtnClick(final OnBtnClickListener listener) {
        // Each call replaces the previous click handler on the more button.
        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doNext(v);
            }
        });
        return this;
    }
}
