/*
 * Static helpers that build dialogs. The general dialogs share one static mAlertDialog slot, so
 * each new one replaces the reference. Only the two-button showAlertDialog cancels the previous
 * dialog first; the other helpers overwrite the slot without closing what was there, and
 * DismissDialog then reaches only the newest one. The authorization notice uses its own slot,
 * mutualHintDialog.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.view.MutualHintDialog;

/**
 * 对话框公用类
 */




public class DialogUtil {
	static Dialog  mAlertDialog;
	/**
	 * Holds the most recent authorization notice so the next call can dismiss it and so its OK
	 * button can close it.
	 */
	public static MutualHintDialog mutualHintDialog=null;//互动课堂授权提示dialog对象
	onButtonListener mButtonListener;
	/**
	 * Builds a fresh Dialog on every call. Nothing is cached, despite the method name.
	 */
	static public Dialog getInstance(Context mContext){
		return new Dialog(mContext);
	}
	/**
	 * Cancels whatever mAlertDialog holds before building the new dialog, and each button checks
	 * for a null listener before calling it.
	 */
	public static  void showAlertDialog(Context mContext,int titleId,String string,final onButtonListener mButtonListener){
		DismissDialog();

		mAlertDialog = new AlertDialog.Builder(mContext).setTitle(titleId).setMessage(string)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mButtonListener != null)
							mButtonListener.onPositiveButtonClick();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mButtonListener != null)
							mButtonListener.onNegativeButtonClick();
					}
				}).create();
		// Back key and outside touches will not close this dialog, so only its two buttons end it.
		mAlertDialog.setCancelable(false);
		if(mAlertDialog != null) mAlertDialog.show();
	}
  
	/**
	 * Does not close the previous dialog. Calling DismissDialog afterwards closes this progress
	 * dialog.
	 */
	public static  void showProgressDialog(Context mContext,int titleId,String string){
	    LayoutInflater mInflater = LayoutInflater.from(mContext);
        
        View view = mInflater.inflate(  
                R.layout.progressbar, null);
      
		mAlertDialog = new AlertDialog.Builder(mContext).setView(view).setTitle(titleId).setMessage(string)
				.create();
		
	    if(mAlertDialog != null) mAlertDialog.show();
}
	
	//页面中调用的提示弹框
	public static  void showAlertDialog(Context mContext,int titleId,int messageId){
		// No buttons and default cancel behaviour, so the user closes it with back or an outside
		// touch.
		mAlertDialog = new AlertDialog.Builder(mContext).setTitle(titleId).setMessage(messageId)
				.create();
		mAlertDialog.show();
	}
	
	
 public interface onButtonListener {
		public void onPositiveButtonClick();
		public void onNegativeButtonClick();
	};
	public static void DismissDialog(){
		// cancel rather than dismiss, so any cancel listener on the dialog fires.
		if(mAlertDialog != null) mAlertDialog.cancel();
	}

	/**
	 * 互动课堂没有授权对话框
	 */
	public static void showAuthorizedDialog(Context context) {
		// Closes the earlier notice first, so at most one of these notices is on screen at a time.
		if (mutualHintDialog != null) {
			mutualHintDialog.dismiss();
		}
		mutualHintDialog = new MutualHintDialog(context, true);
		// The window type is set before show, which lets the dialog appear as a system alert above
		// other windows.
		mutualHintDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mutualHintDialog.setMessage(" 互动课堂没有授权不能进行该操作  ");
		mutualHintDialog.show();
		mutualHintDialog.setOkOnclickListener(new MutualHintDialog.OkOnclickListener() {
			@Override
			public void confirm() {
				// Reads the static field, which at this point refers to the notice this listener
				// was attached to, unless a newer call has replaced it.
				mutualHintDialog.dismiss();
			}
		});
	}

}
