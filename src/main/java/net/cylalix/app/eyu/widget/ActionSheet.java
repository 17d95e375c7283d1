/*
 * Builds and shows a bottom-anchored dialog in code, with tappable option rows above a separate
 * cancel row. The three public entry points only turn their input into a list of ActionItem and
 * pass it to show, which lays out the rows and wires the clicks. row builds one row and dp
 * converts sizes. Tapping an option dismisses the dialog and reports its zero-based index, while
 * the cancel row and a touch outside cancel it and reach the optional cancel listener instead.
 */
package net.cylalix.app.eyu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 从底部弹出的选项单：一列选项，下面“取消”。点一项时关掉并告诉 OnActionSheetSelected 第几项（从 0 起）。
 */
public class ActionSheet {

    /** 作业附件的选项单：图片 */
    private static final int WORK_PICTURE = 1;
    /** 作业附件的选项单：音频 */
    private static final int WORK_AUDIO = 2;
    /** 作业附件的选项单：视频 */
    private static final int WORK_VIDEO = 3;

    /** 选了第 whichButton 项（从 0 起） */
    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /** 一个选项：文字和颜色，hint 是文字下面的小字说明 */
    public static class ActionItem {
        public String title;
        public int color;
        public String hint;

        public ActionItem(String title, int color) {
            this.title = title;
            this.color = color;
        }
    }

    /**
     * This is the entry point through which items can carry a hint, since the other two build
     * ActionItem objects whose hint stays null. No cancel listener is set.
     */
    public static Dialog showActionItemSheet(Context context, ArrayList<ActionItem> items,
                                             OnActionSheetSelected listener) {
        return show(context, items, listener, null);
    }

    /** 选项是 items 的文字（黑色） */
    public static Dialog showCustomListDialog(Context context, String[] items, OnActionSheetSelected listener) {
        ArrayList<ActionItem> list = new ArrayList<>();
        for (String item : items) {
            list.add(new ActionItem(item, Color.BLACK));
        }
        return show(context, list, listener, null);
    }

    /**
     * 作业附件的选项单：type 1 图片（拍照、从相册选取），2 音频（录音），3 视频（录制视频、从本地选取）；
     * 取消时调 cancelListener（可为 null）。
     */
    public static Dialog showSheetByWork(int type, Context context, OnActionSheetSelected listener,
                                         DialogInterface.OnCancelListener cancelListener) {
        // An unknown type falls through to an empty title array, so the sheet shows only the
        // cancel row.
        String[] titles;
        switch (type) {
            case WORK_PICTURE:
                titles = new String[]{"拍照", "从相册选取"};
                break;
            case WORK_AUDIO:
                titles = new String[]{"录音"};
                break;
            case WORK_VIDEO:
                titles = new String[]{"录制视频", "从本地选取"};
                break;
            default:
                titles = new String[0];
                break;
        }
        ArrayList<ActionItem> list = new ArrayList<>();
        for (String title : titles) {
            list.add(new ActionItem(title, Color.BLACK));
        }
        return show(context, list, listener, cancelListener);
    }

    /**
     * Each option row gets a 1 px bottom margin over the light gray root, which shows through as a
     * divider line between the white rows.
     */
    private static Dialog show(Context context, ArrayList<ActionItem> items, final OnActionSheetSelected listener,
                               DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so that each anonymous listener keeps its own index.
            final int which = i;
            ActionItem item = items.get(i);
            View row = row(context, item.title, item.color, item.hint);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses dismiss rather than cancel, so choosing an option never triggers the
                    // cancel listener.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 1;
            root.addView(row, lp);
        }
        View cancel = row(context, "取消", Color.BLACK, null);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, cancel runs the OnCancelListener set below, so the cancel row
                // and an outside touch are reported the same way.
                dialog.cancel();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8 dp top margin leaves a wider gray gap between the last option and the cancel row.
        lp.topMargin = dp(context, 8);
        root.addView(cancel, lp);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        // A null cancelListener is allowed; cancelling then just closes the dialog.
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width together make the
            // sheet sit along the bottom edge instead of as a centered box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Each row is a white, centered vertical block at least 50 dp high with 8 dp padding. The hint
     * line, at 12 sp in gray, is added only when hint is not null.
     */
    private static View row(Context context, String title, int color, String hint) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setMinimumHeight(dp(context, 50));
        int pad = dp(context, 8);
        row.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text.setGravity(Gravity.CENTER);
        row.addView(text);
        if (hint != null) {
            TextView hintView = new TextView(context);
            hintView.setText(hint);
            hintView.setTextColor(Color.parseColor("#9b9b9b"));
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            hintView.setGravity(Gravity.CENTER);
            row.addView(hintView);
        }
        return row;
    }

    /**
     * Converts dp to whole pixels by truncation; on a screen of density 2, dp(8) gives 16.
     */
    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
