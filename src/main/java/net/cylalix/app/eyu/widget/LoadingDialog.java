/*
 * Dialog built in code that shows a spinner over a line of white text on a rounded, mostly opaque
 * dark panel. setMessage changes the text, which is empty until it is called.
 */
package net.cylalix.app.eyu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 加载框：转圈和一句说明（样式如 R.style.Loading）。 */
public class LoadingDialog extends Dialog {

    private final TextView message;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // All spacing derives from this 16 dp value: 16 dp padding, an 8 dp corner radius and 8 dp
        // above the message.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, pad / 2, 0, 0);
        root.addView(message);
        setContentView(root);
        // Touching outside the panel does not close it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
}
