/*
 * Confirm dialog on the shared hint layout, in either a two-button form or a one-button form where
 * cancel and its divider line are hidden. Button taps go to optional listener interfaces, which
 * are also responsible for closing the dialog.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;

public class MutualHintDialog extends Dialog implements View.OnClickListener {
    private TextView mHideText, mOk, mCancle;
    private View line;
    private Context mContext;
    private OkOnclickListener okOnclickListener;
    private CancleOnclickListener cancleOnclickListener;

    public void setOkOnclickListener(OkOnclickListener okOnclickListener) {
        this.okOnclickListener = okOnclickListener;
    }

    public void setCancleOnclickListener(CancleOnclickListener cancleOnclickListener) {
        this.cancleOnclickListener = cancleOnclickListener;
    }

    /**
     * Two-button form: button visibility is left as inflated.
     */
    public MutualHintDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.dialog_hint);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * One-button form: after the shared setup, the cancel button and the divider line are set to
     * GONE. initView must run first so that both views have been found.
     */
    public MutualHintDialog(Context context, boolean isNext) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.dialog_hint);
        initView();
        mCancle.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        mHideText = (TextView) findViewById(R.id.dialog_hint);
        mOk = (TextView) findViewById(R.id.dialog_tv_ok);
        // The divider is looked up so that the one-button constructor can hide it along with the
        // cancel button.
        line = findViewById(R.id.dialog_line);
        mCancle = (TextView) findViewById(R.id.dialog_tv_cancle);
        mOk.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    public void setMessage(String msg) {
        mHideText.setText(msg);
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is dismissed, so a second call is a no-op.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do not close the dialog; a listener must call dismiss. In the one-button form, only
        // the OK branch can be reached by touch.
        switch (v.getId()) {
            case R.id.dialog_tv_ok:
                if (okOnclickListener != null) {
                    okOnclickListener.confirm();
                }
                break;
            case R.id.dialog_tv_cancle:
                if (cancleOnclickListener != null) {
                    cancleOnclickListener.cancle();
                }
                break;
            default:
                break;
        }
    }

    public interface OkOnclickListener {
        void confirm();
    }

    public interface CancleOnclickListener {
        void cancle();
    }

}
