/*
 * Lists the picture items pushed over EventBus as a column of ImageItemView rows and sends picture
 * commands through TeacherControllerActivity.mService. onCreate registers for events. The
 * EventPicDatas handler keeps only type-1 items in models and, when the set has changed, posts
 * message 0 half a second later. mHandler then rebuilds the rows from models. A tap sends
 * EnlargePicture and records selectPosition; the rebuild uses it to re-mark the row, and
 * doToStartModule uses it to answer a module-switch prompt. onDestroy unregisters, drops pending
 * messages and sends StopPictureBrowse.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.bean.EventPicDatas;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.bean.photoBean;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.PicAndVideo;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendOpenPicOrVideo;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendOpenPicOrVideoResponse;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.MutualUtil;
import com.cylalix.eschoolbag.teachercontroller.view.CircularProgressBar;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.cylalix.eschoolbag.teachercontroller.view.ImageItemView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ViewImageActivity extends BaseActivity implements ImageItemView.OnImageItemClickListener{
	/**
	 * One photoBean is appended for each row the handler builds; the list is cleared only in
	 * onDestroy.
	 */
	private List<photoBean> data = new ArrayList<photoBean>();
	private CircularProgressBar mCircularProgressBar;

	/**
	 * Index of the last tapped row, or -1 before any tap.
	 */
	private int selectPosition = -1;

	private LinearLayout mImageLayout;
	/**
	 * The image items currently shown. The event handler clears and refills this same instance
	 * instead of replacing it, so mHandler, click and doToStartModule all read the latest set.
	 */
	private List<PicAndVideo.DesignItemModel> models = new ArrayList<PicAndVideo.DesignItemModel>();
	private int picNum ;
	private CommonHintDialog mCommonHintDialog;
	private boolean isSend = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		if (mIntent != null) {
			// Set to -1 when the extra is absent; the handler later overwrites it with
			// models.size().
			picNum = mIntent.getIntExtra("picNum", -1);
		}
		setContentView(R.layout.activity_view_image);
		// Registration lets both onEventMainThread overloads receive posts; onDestroy undoes it.
		EventBus.getDefault().register(this);
		MobclickAgent.onEvent(mInstance, "chakantupian");
		mCommonHintDialog = new CommonHintDialog(mInstance);
		initView();
	}

	private void initView() {
		mCircularProgressBar = (CircularProgressBar) findViewById(R.id.main_load_pro);
		View top = findViewById(R.id.top_image);
		LinearLayout mLeftBack = (LinearLayout) top.findViewById(R.id.left_back);
		TextView mTitle =(TextView)  top.findViewById(R.id.center_title);
		mTitle.setText("查看图片");
		mLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewImageActivity.this.finish();

			}
		});
		mImageLayout = (LinearLayout) findViewById(R.id.image_layout);
		mCircularProgressBar.setVisibility(View.GONE);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * rebuilds run on that thread's queue.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The row count follows models, so three image items give three rows.
				picNum = models.size();
				if (picNum != 0) {
					// Old rows are removed first so that a repeated rebuild does not stack
					// duplicate rows.
					mImageLayout.removeAllViews();
					for (int i = 0; i < picNum; i++) {
						photoBean mPhotoBean = new photoBean();
						// Labels count from 1, so i = 0 gives "照片1".
						mPhotoBean.photo = "照片" + (i + 1);
						if (models != null && models.size() > 0) {
							if (i > (models.size() - 1)) {
								if (models.get(models.size() - 1).getAdditionalInfo() != null) {
							        mPhotoBean.info = models.get(models.size() - 1).getAdditionalInfo();
								}
							} else {
								if (models.get(i).getAdditionalInfo() != null) {
									mPhotoBean.info = models.get(i).getAdditionalInfo();
								}
							}
							data.add(mPhotoBean);	
						}
						// Each view is given its index i, which it passes back to click(position).
						final ImageItemView itemView = new ImageItemView(ViewImageActivity.this,i,models.get(i));
						// Re-marks the previously tapped row after the rows have been recreated.
						if(selectPosition != -1 && selectPosition == i){
							itemView.setItemClick();
						}
						itemView.setOnImageItemClickListener(ViewImageActivity.this);
						mImageLayout.addView(itemView);
					}
				}
				mCircularProgressBar.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Filters the pushed items to images and schedules a rebuild only when the shown set has
	 * changed.
	 */
	public void onEventMainThread(EventPicDatas mEventDatas) {
		log("onEventMainThread EventPicDatas");
		if (mEventDatas != null) {
			List<PicAndVideo.DesignItemModel> tempModels = new ArrayList<PicAndVideo.DesignItemModel>();
			if (mEventDatas != null && mEventDatas.getDatas().size() > 0) {
				for (PicAndVideo.DesignItemModel models : mEventDatas.getDatas()) {
					// type 1 is an image item
					if (models.getType() == 1) {
						tempModels.add(models);
					}
				}
			}
			log("onEventMainThread EventPicDatas tempModels.size=" + tempModels.size());
			if (tempModels != null && tempModels.size() > 0) {
				// A rebuild is needed when nothing is shown, when the first board id differs, or
				// when the shown count differs from the event's full item count. For example, four
				// pushed items of which three are images leave models.size() at 3, which is not
				// equal to 4, so this branch is taken.
				if (models == null || models.size() <= 0
						|| !models.get(0).getBoardId().equals(tempModels.get(0).getBoardId()) || models.size() != mEventDatas.getDatas().size()) {
					if (models == null) {
						models = tempModels;
					} else {
						if (models.size() > 0) {
							// Clearing and refilling in place keeps the list instance that the
							// other methods read.
							models.clear();
						}
						models.addAll(tempModels);
					}
					// Each qualifying event queues its own message, so several events within the
					// 500 ms window each trigger a rebuild.
					mHandler.sendEmptyMessageDelayed(0, 500);
				}
			}
		}
	}


	/**
	 * 接收PC端互斥发送的消息
	 */
	public void onEventMainThread(final MutualBean mutualBean) {
		if(mutualBean != null){
			LogUtil.lsw("接收到PC发送的互斥命令");
			if(mutualBean.IsMutual){
				mCommonHintDialog.setMessage("您当前正在使用<"+MutualUtil.getCommandName(mutualBean.RunningModule)+">，是否确定使用<"+ MutualUtil.getCommandName(mutualBean.ToStartModule) +">");
				mCommonHintDialog.setCancleOnclickListener(new CommonHintDialog.CancleOnclickListener() {

					@Override
					public void cancle() {
						mCommonHintDialog.dismiss();
					}
				});

				mCommonHintDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {

					@Override
					public void confirm() {
						mCommonHintDialog.dismiss();
						doToStartModule(mutualBean);
					}
				});
				mCommonHintDialog.show();
			}else{
				// Zero is reported as the running module when there is no conflict.
				mutualBean.RunningModule = 0;
				doToStartModule(mutualBean);
			}
		}
	}

	/**
	 * Answers EnlargePicture with SendOpenPicOrVideoResponse, carrying the board and self ids of
	 * the row at selectPosition, "1", and both module numbers.
	 */
	private void doToStartModule(MutualBean mutualBean) {
		// module 9 is picture browsing
		if(mutualBean.ToStartModule == 9){
			TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.EnlargePicture, new SendOpenPicOrVideoResponse(models.get(selectPosition).getBoardId(), models.get(selectPosition).getSelfId(), "1",mutualBean.RunningModule,mutualBean.ToStartModule))).getBytes());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		// Dropping queued messages keeps a pending rebuild from touching views after destroy.
		mHandler.removeCallbacksAndMessages(null);

		if (models != null) {
			models.clear();
		}
		if (data != null) {
			data.clear();
		}
		if(mCommonHintDialog != null){
			if(mCommonHintDialog.isShowing())
				mCommonHintDialog.dismiss();
			mCommonHintDialog = null;
		}
		// This local shadows the field; its value only decides whether a log line is written.
		boolean isSend = TeacherControllerActivity.mService
				.sendData(new Gson().toJson(
						new CommandData(CommandProtocol.StopPictureBrowse, ""))
						.getBytes());
		if (isSend) {
			LogUtil.lsw("关闭消息发送成功");
		}
		finish();
	}

	@Override
	public void click(int position) {
		LogUtil.lsw("item点击回调");
		// Each child can be cast because mHandler adds only ImageItemView rows to this layout.
		for(int i = 0; i< mImageLayout.getChildCount(); i++){
			ImageItemView itemView = (ImageItemView)mImageLayout.getChildAt(i);
			itemView.clearItemClick();
		}
		if(position>models.size()-1){
			position = models.size()-1;
		}
		boolean isSend = TeacherControllerActivity.mService
				.sendData(new Gson().toJson(
						new CommandData(CommandProtocol.EnlargePicture, new SendOpenPicOrVideo(models.get(position).getBoardId(),
								models.get(position).getSelfId(), "1")))
						.getBytes());
		if (isSend) {
			LogUtil.lsw("图片查看发送成功"+"~~~~~"+position);
		}
		selectPosition = position;
	}

}
