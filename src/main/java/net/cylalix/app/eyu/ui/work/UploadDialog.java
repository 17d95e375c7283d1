/*
 * A dialog built in code that shows an upload count line, and a horizontal 0 to 100 bar with
 * percent text for the current file. setCurrent and setTotal redraw the count line at once, and
 * setProgress clamps its input before showing it. Both counters start at 1, so a fresh dialog
 * reads 正在上传 1/1 and 0%.
 */
package net.cylalix.app.eyu.ui.work;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上传进度框：第几个/共几个，和当前文件的百分比。
 */
public class UploadDialog extends Dialog {

    private final TextView countText;
    private final TextView percentText;
    private final ProgressBar progressBar;
    private int current = 1;
    private int total = 1;

    public UploadDialog(Context context, int theme) {
        super(context, theme);
        // requestWindowFeature has to run before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels; the bar is 12 times this wide, so at a density of 2.0 it is 32 by 12, or
        // 384 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        countText = new TextView(context);
        countText.setTextColor(Color.parseColor("#333333"));
        root.addView(countText);
        // The horizontal style attribute is what makes the bar determinate, with a max of 100 set
        // next.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(pad * 12, LinearLayout.LayoutParams.WRAP_CONTENT));
        percentText = new TextView(context);
        percentText.setTextColor(Color.parseColor("#666666"));
        root.addView(percentText);
        setContentView(root);
        // Outside taps do not close the dialog, but back can still cancel it, since cancelable is
        // left as is.
        setCanceledOnTouchOutside(false);
        setProgress(0);
        showCount();
    }

    /** 正在传第几个（从 1 起） */
    public void setCurrent(int current) {
        this.current = current;
        showCount();
    }

    /** 一共几个 */
    public void setTotal(int total) {
        this.total = total;
        showCount();
    }

    /** 当前文件的进度（0 到 100） */
    public void setProgress(float percent) {
        // The input is clamped and then truncated: 150 shows 100, -5 shows 0, and 42.9 shows 42.
        int p = (int) Math.max(0, Math.min(100, percent));
        progressBar.setProgress(p);
        percentText.setText(p + "%");
    }

    /** 现在显示的进度 */

    private void showCount() {
        countText.setText("正在上传 " + current + "/" + total);
    }
}
