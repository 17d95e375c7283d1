/*
 * Full-screen, cancelable dialog that shows one message from its own layout, with no buttons; the
 * text is set through setMessage.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;

public class BlackHintDialog extends Dialog{
	private TextView mHideText;
	private Context mContext;
	

	
	public BlackHintDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		setContentView(R.layout.black_dialog_hint);
		initView();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	private void initView() {
		mHideText = (TextView) findViewById(R.id.black_msg);
	}
	
	public void setMessage(String msg){
		mHideText.setText(msg);
	}
	@Override
	public void dismiss() {
		// Dismiss only acts while the dialog is showing, so calling it twice or before show is a
		// no-op.
		if(isShowing()){
			super.dismiss();
		}
	}
	
}
