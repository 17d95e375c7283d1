/*
 * Base confirm dialog shared by subclasses. It inflates a hint layout with message, title, OK and
 * cancel views, and routes the two button clicks to optional listener interfaces, which are left
 * to close the dialog. Subclasses set text and listeners after this constructor and use the
 * protected context to start screens.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;

public class CommonHintDialog extends Dialog implements View.OnClickListener{
	private TextView mHideText,mOk,mCancle,mTitle;
	private OkOnclickListener okOnclickListener;
	private CancleOnclickListener cancleOnclickListener;
	protected Context mContext;
	public  void setOkOnclickListener(OkOnclickListener okOnclickListener){
		this.okOnclickListener=okOnclickListener;
	}
	/**
	 * Setting a cancel listener also makes the cancel button visible again, so call
	 * isHideCancleButton after this, not before, if the button must stay hidden.
	 */
	public void setCancleOnclickListener(CancleOnclickListener cancleOnclickListener){
		this.cancleOnclickListener=cancleOnclickListener;
		mCancle.setVisibility(View.VISIBLE);
	}
	
	public CommonHintDialog(Context context) {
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
		mTitle = (TextView) findViewById(R.id.dialog_title);
		// The title starts hidden; showTitle reveals it.
		mTitle.setVisibility(View.GONE);
		
		mOk.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}
	
	public void isHideCancleButton(){
		mCancle.setVisibility(View.GONE);
	}
	
	public void setMessage(String msg){
		mHideText.setText(msg);
	}
	public void showTitle(){
		mTitle.setVisibility(View.VISIBLE);
	}
	
	public void setTitleMsg(String msg){
		mTitle.setText(msg);
	}
	public void setCancleButton(String text){
		mCancle.setText(text);
	}
	public void setOkButton(String text){
		mOk.setText(text);
	}
	
	@Override
	public void dismiss() {
		if(isShowing()){
			super.dismiss();
		}
	}
		
	@Override
	public void show() {
		// An empty title is hidden on every show, so showTitle without setTitleMsg still shows no
		// title.
		if(mTitle!=null&&TextUtils.isEmpty(mTitle.getText())){
			mTitle.setVisibility(View.GONE);
		}
		// Guarded so that a second show on an open dialog does nothing; dismiss has the same
		// guard.
		if(!isShowing()){
	        super.show();
        }
	}
	
	@Override
	public void onClick(View v) {
		// Clicks do not close the dialog by themselves; a listener must call dismiss. With no
		// listener set, the button does nothing.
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
