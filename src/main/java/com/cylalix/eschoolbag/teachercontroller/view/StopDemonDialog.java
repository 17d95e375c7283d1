/*
 * Confirms ending a student's screen share. On OK it sends the stop command through the activity's
 * static network service. If the send succeeded, it broadcasts the "com.android.student.demon"
 * action so other components can react. The dialog closes on either button.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;

public class StopDemonDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView mHideText;
	private TextView mOk;
	private TextView mCancle;
	private Context mContext;
	
	public StopDemonDialog(Context context) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		this.mContext = context;
		setContentView(R.layout.dialog_hint);
		initView();
		setCancelable(true);
        setCanceledOnTouchOutside(true);
	}

	private void initView() {
		mHideText = (TextView) findViewById(R.id.dialog_hint);
		mOk = (TextView) findViewById(R.id.dialog_tv_ok);
		mCancle = (TextView) findViewById(R.id.dialog_tv_cancle);
		// The dialog reuses the shared hint layout, and here the question text is set as a literal
		// instead of from a string resource.
		mHideText.setText("确定结束分享?");
		mOk.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_tv_ok) {
			// The broadcast is sent only when the stop command was sent. This branch then calls
			// dismiss().
			boolean isSucess =  TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.StopStudentScreenShare, null)).getBytes());
			if(isSucess){
				Intent mIntent = new Intent();
				// The intent has only an action and no extras, so receivers learn only that the
				// stop command went out.
				mIntent.setAction("com.android.student.demon");
				mContext.sendBroadcast(mIntent);
			}
			dismiss();
		} else if (id == R.id.dialog_tv_cancle) {
			// Cancel sends nothing and broadcasts nothing.
			dismiss();
		}
	}
}
