/*
 * Asks the teacher to confirm replaying the current vote. On confirmation it sends a vote-again
 * command through the network service and resets the caller's voting controls to their starting
 * look. The caller passes in every view it wants reset, so the dialog only holds references to
 * those views and edits them in place. Both buttons close the dialog and restore the replay icon.
 * The other controls change only when the send reports success.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;

public class RePlayDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView mHideText;
	private TextView mOk;
	private TextView mCancle;
	private Context mContext;
	private ImageView mImageView;
	private NetManagerService mService;
	private ImageView icon_answer;
	private ImageView iv_show_result;
	private boolean isShowResult;
	private LinearLayout answer_select_layout;
	private TextView mTvAnswerDetails;
	private TextView mTvShowResult;
	private ImageView mStopAnswer;
	private ImageView mResponseInfo;
	private ImageView mStuRank;
	private TextView mBtnGroup;
	private TextView mBtnOption;
	private LinearLayout mAnswerDetailsLayout;
	public RePlayDialog(Context context,ImageView imageView,NetManagerService service,ImageView iv_answer_details,ImageView iv_show_result,boolean isShowResult,LinearLayout answer_select_layout,TextView mTvAnswerDetails,TextView mTvShowResult,ImageView mStopAnswer,ImageView mResponseInfo,ImageView mStuRank,TextView mBtnGroup,TextView mBtnOption,LinearLayout mAnswerDetailsLayout) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		this.mContext = context;
		this.mImageView = imageView;
		this.mService = service;
		this.icon_answer = iv_answer_details;
		this.iv_show_result = iv_show_result;
		this.isShowResult = isShowResult;
		this.answer_select_layout = answer_select_layout;
		this.mTvAnswerDetails = mTvAnswerDetails;
		this.mTvShowResult = mTvShowResult;
		this.mStopAnswer = mStopAnswer;
		this.mResponseInfo = mResponseInfo;
		this.mStuRank = mStuRank;
		this.mBtnGroup = mBtnGroup;
		this.mBtnOption = mBtnOption;
		this.mAnswerDetailsLayout = mAnswerDetailsLayout;
		// initView looks up its views by id in this layout, so the content must be set first or
		// every lookup returns null.
		setContentView(R.layout.dialog_hint);
		initView();
		setCancelable(true);
        setCanceledOnTouchOutside(true);
	}

	private void initView() {
		mHideText = (TextView) findViewById(R.id.dialog_hint);
		mOk = (TextView) findViewById(R.id.dialog_tv_ok);
		mCancle = (TextView) findViewById(R.id.dialog_tv_cancle);
		// The layout is the shared hint dialog, so the question text is filled in here from the
		// isreplay string resource.
		mHideText.setText(R.string.isreplay);
		mOk.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed and the icon reset before the send, so both happen whether or
		// not the command goes out.
		if (id == R.id.dialog_tv_ok) {
			dismiss();
			mImageView.setImageResource(R.drawable.icon_replay_normal);
			// The command carries a null payload and is serialized with Gson to JSON, then sent as
			// bytes. The boolean that sendData returns decides whether any of the caller's views
			// are reset.
			boolean result =  mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.InteractiveVoteOnceAgain, null)).getBytes());
			if (result) {
			    icon_answer.setImageResource(R.drawable.icon_answer_select);
	              mTvAnswerDetails.setText("投票详情 按组查看");

	              iv_show_result.setImageResource(R.drawable.icon_show_result);
	              mTvShowResult.setText("显示答案");
	              
	              // The details panel is shown and the answer-selection panel hidden. Together
	              // with the button colours set below, this returns the screen to the details view
	              // with the option button marked by global_color and the group button by
	              // green_30.
	              mAnswerDetailsLayout.setVisibility(View.VISIBLE);
	              answer_select_layout.setVisibility(View.GONE);
	              icon_answer.setVisibility(View.VISIBLE);
	              isShowResult = true;
	              mStopAnswer.setImageResource(R.drawable.icon_stop_response);
	              mResponseInfo.setImageResource(R.drawable.icon_response_info);
	              mStuRank.setImageResource(R.drawable.icon_stu_rank);
	              mBtnOption.setBackgroundResource(R.color.global_color);
	              mBtnGroup.setBackgroundResource(R.color.green_30);
	              
	          }
		} else if (id == R.id.dialog_tv_cancle) {
			dismiss();
			mImageView.setImageResource(R.drawable.icon_replay_normal);
		}
	}
}
