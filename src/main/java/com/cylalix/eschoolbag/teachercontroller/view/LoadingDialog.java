/*
 * Dialog built from a fixed layout whose text line can be changed with setMessage after
 * construction. Touches outside it do not dismiss it, but the back key still can.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;

/**
 * 加载中对话框：转圈加上一行提示文字
 */
public class LoadingDialog extends Dialog {

	private TextView mMessage;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		mMessage = (TextView) findViewById(R.id.loading_message);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
