/*
 * Builds three kinds of prompt on NiftyDialogBuilder: two-button confirm dialogs, a one-button
 * notice and a pick-one list. The public confirm overloads all pass through one private builder,
 * which sets the title, message, both button texts and the right button's colour. Only the right
 * button runs the caller's listener, and it does so after the dialog is dismissed.
 * showTipsDialogWithCancelEvent sends its left button through cancel(), so one cancel listener
 * covers the left button, the back key and a touch outside, with a shared flag to keep confirm and
 * cancel apart. Each method shows its dialog before returning it.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;

import java.util.List;

/**
 * 常用的提示框：确认框（左按钮取消、右按钮确认）、只有一个按钮的提示、选一项的列表。
 */
public class MessageDialogUtils {

    /** 点了确认 */
    public interface OnClickListener {
        void onClick();
    }

    /** 点了确认或取消 */
    public interface OnClickListener2 {
        void confirm();

        void cancel();
    }

    /** 选了列表里的 item；dialog 是这个列表框（由调用方关掉） */
    public interface OnOperateListener {
        void onOperate(Object dialog, String item);
    }

    /** 确认框：提示 msg，左按钮 left 关掉，右按钮 right 关掉后调 listener */
    public static Dialog showTipsDialog(Context context, String msg, String left, String right, OnClickListener listener) {
        // msg goes into the title slot and the message is null, so the prompt shows in the title
        // area; the dialog is cancelable and the right button keeps the non-warning colour.
        return showTipsDialog(context, msg, null, left, right, true, listener, false);
    }

    /** 带标题的确认框 */
    public static Dialog showTipsDialog(Context context, String title, String msg, String left, String right,
                                        OnClickListener listener) {
        // Unlike the overload above, msg here is the body shown under a separate title; it is
        // still cancelable and not a warning.
        return showTipsDialog(context, title, msg, left, right, true, listener, false);
    }

    /** 确认框：cancelable 为 false 时只能点按钮关；warning 为 true 时右按钮是警示的红色（删除等） */
    public static Dialog showTipsDialog(Context context, String msg, String left, String right, boolean cancelable,
                                        OnClickListener listener, boolean warning) {
        // Like the first overload, msg is shown as the title with no message, but the caller
        // chooses cancelable and the warning colour.
        return showTipsDialog(context, msg, null, left, right, cancelable, listener, warning);
    }

    /** 只有一个按钮 button 的提示，点了关掉后调 listener */
    public static Dialog showTipsDialog(Context context, String msg, String button, boolean cancelable,
                                        final OnClickListener listener) {
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(context);
        // The single button uses the left slot, and no right button text is set.
        dialog.withTitle(msg).withMessage(null).withDividerColor(null)
                .withButtonLeftText(button)
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback, so the listener runs with
                        // the dialog already closed.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
        // With cancelable false, the back key and a touch outside do not close the dialog; only
        // the button does.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    private static Dialog showTipsDialog(Context context, String title, String msg, String left, String right,
                                         boolean cancelable, final OnClickListener listener, boolean warning) {
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(context);
        // The right text colour is a hex string: warning true picks "#eb5342" and false picks
        // "#3ec05a".
        dialog.withTitle(title).withMessage(msg).withDividerColor(null)
                .withButtonLeftText(left)
                .withButtonRightText(right)
                .withButtonRightTextColor(warning ? "#eb5342" : "#3ec05a")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button only closes the dialog and calls nothing back.
                        dialog.dismiss();
                    }
                })
                .setButtonRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A null listener is allowed; the right button then only closes the
                        // dialog.
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /** 确认框，取消（左按钮、返回键或点框外）时调 listener.cancel()，确认时调 confirm() */
    public static Dialog showTipsDialogWithCancelEvent(Context context, String msg, String left, String right,
                                                       final OnClickListener2 listener) {
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(context);
        // A one-element array lets the anonymous listeners share a flag that they can change. It
        // makes cancel() fire at most once and never after confirm().
        final boolean[] answered = {false};
        dialog.withTitle(msg).withMessage(null).withDividerColor(null)
                .withButtonLeftText(left)
                .withButtonRightText(right)
                .withButtonRightTextColor("#3ec05a")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel() is used rather than dismiss() so the left button reaches the
                        // OnCancelListener below, the same path as the back key and a touch
                        // outside.
                        dialog.cancel();
                    }
                })
                .setButtonRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is marked answered before it closes, so the cancel listener
                        // can no longer report a cancel.
                        answered[0] = true;
                        dialog.dismiss();
                        // Unlike the other builders, there is no null check here, so a null
                        // listener throws when either button is used.
                        listener.confirm();
                    }
                });
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                if (!answered[0]) {
                    answered[0] = true;
                    listener.cancel();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /** 选一项的列表框：点一项时调 listener（框不自己关） */
    public static Dialog showOperateDialog(Activity activity, List<String> items, final OnOperateListener listener) {
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // 48 dp is converted to pixels with the screen density; for example, a density of 2.0
        // gives rows 96 px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        for (final String item : items) {
            TextView row = new TextView(activity);
            row.setText(item);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row keeps its own item string, so a tap reports the text of the row
                    // that was tapped.
                    listener.onOperate(dialog, item);
                }
            });
            // Rows fill the width at a fixed height and stack top to bottom in the order of the
            // list.
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Title and message are cleared and the rows become the dialog's custom view; an empty
        // items list still shows the dialog.
        dialog.withTitle(null).withMessage(null).setCustomView(list);
        dialog.show();
        return dialog;
    }
}
