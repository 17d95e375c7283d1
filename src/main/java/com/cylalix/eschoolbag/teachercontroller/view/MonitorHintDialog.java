/*
 * Confirm dialog on the shared hint layout, with a message, OK and cancel, that routes button
 * clicks to its own listener interfaces. Unlike CommonHintDialog, it has no title handling, and
 * setting the cancel listener does not change the button's visibility.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;

public class MonitorHintDialog extends Dialog implements View.OnClickListener{
	private TextView mHideText,mOk,mCancle;
	private Context mContext;
	private OkOnclickListener okOnclickListener;
	private CancleOnclickListener cancleOnclickListener;
	
	public  void setOkOnclickListener(OkOnclickListener okOnclickListener){
		this.okOnclickListener=okOnclickListener;
	}
	public void setCancleOnclickListener(CancleOnclickListener cancleOnclickListener){
		// The cancel button's visibility is untouched here, so isHideCancleButton works in either
		// order with this call.
		this.cancleOnclickListener=cancleOnclickListener;
	}
	
	public MonitorHintDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		setContentView(R.layout.dialog_hint);
		initView();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private void initView() {
		mHideText = (TextView) findViewById(R.id.dialog_hint);
		mOk = (TextView) findViewById(R.id.dialog_tv_ok);
		mCancle = (TextView) findViewById(R.id.dialog_tv_cancle);
		
		
		mOk.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}
	
	public void isHideCancleButton(){
		mCancle.setVisibility(View.GONE);
	}
	
	public void setMessage(String msg){
		mHideText.setText(msg);
	}
	
	@Override
	public void dismiss() {
		// Dismiss does nothing unless the dialog is showing, so listeners may call it freely.
		if(isShowing()){
			super.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Neither button closes the dialog on its own; listeners must call dismiss, and without a
		// listener the tap does nothing.
		switch (v.getId()) {
			case R.id.dialog_tv_ok:
				if(okOnclickListener!=null){
					okOnclickListener.confirm();
				}
				break;
			case R.id.dialog_tv_cancle:
				if(cancleOnclickListener!=null){
					cancleOnclickListener.cancle();
				}
				break;
			default:
				break;
		}
	}
	public interface OkOnclickListener{
		void confirm();
	}	
	public interface CancleOnclickListener{
		void cancle();
	}	

}
