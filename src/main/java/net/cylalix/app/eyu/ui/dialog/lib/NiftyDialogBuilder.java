/*
 * Builds an alert-style dialog entirely in code. A rounded white column holds the title, the
 * message and an optional custom area, then a top divider and a row of two equal-width buttons
 * with a divider between them. Every with and set method changes one part and returns this.
 * updateButtons keeps the buttons and both dividers visible only where button text exists.
 * getInstance returns a new dialog on each call, and it is shown with the inherited show().
 */
package net.cylalix.app.eyu.ui.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、说明（或自定的内容），分隔线，下面左右两个按钮（设了文字的按钮才显示）。
 * 设置的方法都返回本身，可以连着写，最后 show()。
 */
public class NiftyDialogBuilder extends Dialog {

    /**
     * Light grey that withDividerColor(null) applies to both the top divider and the divider
     * between the buttons.
     */
    private static final String DEFAULT_DIVIDER = "#e5e5e5";

    private final TextView title;
    private final TextView message;
    private final FrameLayout custom;
    private final View divider;
    private final View buttonDivider;
    private final TextView buttonLeft;
    private final TextView buttonRight;

    /** 一个新的提示框 */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    private NiftyDialogBuilder(Context context) {
        super(context);
        // Must come before setContentView, which runs at the end of this constructor; the platform
        // rejects a feature request made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        // All text views start hidden (see text()), so a dialog with nothing set shows no title or
        // message.
        title = text(17, Color.parseColor("#333333"));
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title, matchWrap());
        message = text(15, Color.parseColor("#666666"));
        message.setPadding(pad, pad / 2, pad, pad);
        root.addView(message, matchWrap());
        custom = new FrameLayout(context);
        custom.setVisibility(View.GONE);
        root.addView(custom, matchWrap());

        divider = new View(context);
        // Height of 1 px, not dp, so the line stays hairline thin at any density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttonLeft = button();
        buttonRight = button();
        buttonRight.setTextColor(Color.parseColor("#eb5342"));
        buttonDivider = new View(context);
        // Zero width with weight 1 on each side splits the row evenly; if one button is hidden,
        // the other takes the whole width.
        buttons.addView(buttonLeft, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(buttonRight, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, matchWrap());
        // Applies the default divider colour, and hides both buttons and dividers because no
        // button text is set yet.
        withDividerColor(null);
        updateButtons();

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the root show.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen, for example 864 px on a display 1080 px wide; height
            // follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    private TextView button() {
        TextView view = text(16, Color.parseColor("#333333"));
        view.setClickable(true);
        return view;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int dp) {
        // Example: dp(16) at density 3.0 gives 48 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /** 标题，null 或空时不显示 */
    public NiftyDialogBuilder withTitle(CharSequence text) {
        show(title, text);
        return this;
    }

    /** 说明，null 或空时不显示 */
    public NiftyDialogBuilder withMessage(CharSequence text) {
        show(message, text);
        return this;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Example: withTitle with an empty string hides the title, while withTitle(提示) shows it.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** 分隔线的颜色（如 #e5e5e5），null 用默认的浅灰 */
    public NiftyDialogBuilder withDividerColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot read.
        int c = Color.parseColor(color == null ? DEFAULT_DIVIDER : color);
        divider.setBackgroundColor(c);
        buttonDivider.setBackgroundColor(c);
        return this;
    }

    public NiftyDialogBuilder withButtonLeftText(CharSequence text) {
        buttonLeft.setText(text);
        // Visibility is recomputed after each text change, so setting the text back to empty hides
        // the button again.
        updateButtons();
        return this;
    }

    public NiftyDialogBuilder withButtonRightText(CharSequence text) {
        buttonRight.setText(text);
        updateButtons();
        return this;
    }

    /** 右按钮文字的颜色（如 #3ec05a） */
    public NiftyDialogBuilder withButtonRightTextColor(String color) {
        // The right button starts red from the constructor; this replaces that colour.
        buttonRight.setTextColor(Color.parseColor(color));
        return this;
    }

    private void updateButtons() {
        boolean left = !TextUtils.isEmpty(buttonLeft.getText());
        boolean right = !TextUtils.isEmpty(buttonRight.getText());
        buttonLeft.setVisibility(left ? View.VISIBLE : View.GONE);
        buttonRight.setVisibility(right ? View.VISIBLE : View.GONE);
        // Example: with only right text set, the right button and the top divider show, and the
        // middle divider stays hidden.
        buttonDivider.setVisibility(left && right ? View.VISIBLE : View.GONE);
        divider.setVisibility(left || right ? View.VISIBLE : View.GONE);
    }

    public NiftyDialogBuilder setButtonLeftClick(View.OnClickListener click) {
        // A click does not dismiss the dialog by itself; the listener has to call dismiss() when
        // the dialog should close.
        buttonLeft.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButtonRightClick(View.OnClickListener click) {
        buttonRight.setOnClickListener(click);
        return this;
    }

    /** 点框外是否关掉 */
    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** 换成自定的内容（放在说明的位置） */
    public NiftyDialogBuilder setCustomView(View view) {
        // Any earlier custom view is removed first, so repeated calls replace the content rather
        // than stack it.
        custom.removeAllViews();
        custom.addView(view);
        custom.setVisibility(View.VISIBLE);
        // Hides the message; a later withMessage with text shows it again above the custom view.
        message.setVisibility(View.GONE);
        return this;
    }
}
