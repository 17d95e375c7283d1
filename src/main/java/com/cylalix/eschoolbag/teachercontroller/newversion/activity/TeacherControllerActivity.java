/*
 * Runs the teacher's remote-control screen for a class. It binds NetManagerService and registers a
 * listener whose callbacks update shared fields and post numbered messages to mHandler. mHandler
 * runs on the main looper and updates the waiting dialog, the status line and the board and PPT
 * control views. Board pages arrive as Board objects: they are queued in boardqueue, then merged
 * in setViewPager into boardIdlists (page order) and boardItemMap (id to item), and
 * currentPagerIndex indexes into boardIdlists. Button presses and EventBus events (OptType,
 * MutualBean, PptInfo, LockMsg, EventExit) go to command objects that are created on first use,
 * and version picks between the older and newer fragments and request paths.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalrolix.live.livePublisherActivity;
import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.EventData;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;
import com.cylalix.eschoolbag.teachercontroller.activity.InteractAnswerActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.ScoringActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.ShowPicActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.TimerActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.ViewImageActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.WrittingGetActivity;
import com.cylalix.eschoolbag.teachercontroller.bean.Board;
import com.cylalix.eschoolbag.teachercontroller.bean.BoardItem;
import com.cylalix.eschoolbag.teachercontroller.bean.EventPicDatas;
import com.cylalix.eschoolbag.teachercontroller.bean.LockMsg;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.bean.PptInfo;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.HelpDialog;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.SetPopupWindow;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.WaitingDialog;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventExit;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventIndexBoard;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventUpLoad;
import com.cylalix.eschoolbag.teachercontroller.newversion.fragment.MainFragmentPagerAdapter;
import com.cylalix.eschoolbag.teachercontroller.newversion.fragment.OptFragment1;
import com.cylalix.eschoolbag.teachercontroller.newversion.fragment.OptFragment1_8;
import com.cylalix.eschoolbag.teachercontroller.newversion.fragment.OptFragment2;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendRequest;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendResponse;
import com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg.BoardCommand;
import com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg.DemoCommand;
import com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg.LockCommand;
import com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg.PPTCommand;
import com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg.RandomCommand;
import com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg.VieCommand;
import com.cylalix.eschoolbag.teachercontroller.newversion.utils.BoardMemoryCache;
import com.cylalix.eschoolbag.teachercontroller.newversion.videoplay.VideoControlActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.BoardControlView;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptType;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.PPTControlView;
import com.cylalix.eschoolbag.teachercontroller.pick.video.UserVideoRecordActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.listener.TeacherControlActivityListener;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.PicAndVideo;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendBoardId;
import com.cylalix.eschoolbag.teachercontroller.util.ButtonClickutil;
import com.cylalix.eschoolbag.teachercontroller.util.DensityUtil;
import com.cylalix.eschoolbag.teachercontroller.util.DialogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.MutualUtil;
import com.cylalix.eschoolbag.teachercontroller.util.NetUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The public command fields below start null and are created by the first handler that needs them,
 * so code that reaches one through another path depends on that handler having run first.
 */
@SuppressLint("UseSparseArrays")
public class TeacherControllerActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks before reading the "all_path" array from a result.
	 */
	private final int Start_gallery_resultCode = 400;
	public RandomCommand randomCommand;
	public VieCommand vieCommand;
	public DemoCommand demoCommand;
	public LockCommand lockCommand;
	public PPTCommand pptCommand;
	/**
	 * Copied from NewVersion.pcVersion in findViews. Below 2100 the single-page OptFragment1_8
	 * layout and index-based paging are used; below 2200 several features open local activities or
	 * send requests directly instead of going through BoardCommand and CommandProtocol requests.
	 */
	public int version;

	/**
	 * Created in findViews and shown at once, then reused for every wait and progress message.
	 * onDestroy sets it to null only when it was still showing.
	 */
	private WaitingDialog waitingDialog;

	public BoardCommand boardCommand;

	/**
	 * Static, so it is shared by every instance of this activity. It stays null until
	 * onServiceConnected runs, and most button handlers dereference it directly.
	 */
	public static NetManagerService mService;

	/**
	 * Only one set of these fragments exists: optLayout1_8 when version is below 2100, otherwise
	 * optLayout1 and optLayout2.
	 */
	private OptFragment1_8 optLayout1_8;
	private OptFragment1 optLayout1;
	private OptFragment2 optLayout2;
	private SetPopupWindow mSetPopupWindow;
	private CommonHintDialog mCommonHintDialog;

	private TextView tvClassName, tvClassStudentNum;
	private ImageView ivRight;

	private ViewPager vpMain;

	private View vpMainSelect1, vpMainSelect2;

	private MainFragmentPagerAdapter viewPagerAdapter;

	/**
	 * Position in boardIdlists of the board shown now. Service callbacks, the page buttons and
	 * onIndex all write it, and it is clamped to size - 1 in handler case 6 and in onIndex.
	 */
	private int currentPagerIndex = 0;
	private int stateCode = 0;
	/**
	 * Download percentage written by onReceiveProgress or handler case 12, and read by handler
	 * case 5.
	 */
	private int gress = 0;
	private String pccomparisonCommand;
	private int scoolLength = 0;
	/**
	 * On versions below 2100, the page index last requested with SwitchBoardIndex. onNext and
	 * onLast compare against it so that a repeated press toward the same target does not send the
	 * request again.
	 */
	private int hasSendCurrentPagerIndex = 0;
	/**
	 * Set only by onIndex on version 2200 and above, to the page the teacher asked for.
	 */
	private int requestPagerIndex=-1;
	/**
	 * Latest Board from onRecevieBoardData or onAddBoard. setViewPager checks only this board's
	 * add and modify lists before draining the whole queue.
	 */
	private Board mBoard;
	private boolean firstBoard = true;
	/**
	 * True from onResume until onPause. While false, status updates are not posted and MutualBean
	 * events are ignored.
	 */
	private boolean showMessageFlag = true;
	/**
	 * Time of the first back press, used by quitApp. A value of 0 means no press is pending.
	 */
	private long exitTime = 0;

	private String teacherIp, teacherName;
	private int teacherPort;

	/**
	 * Board ids in page order. Its size is the page count given to boardControlView, and
	 * currentPagerIndex is a position in it.
	 */
	private List<String> boardIdlists = new ArrayList<String>();
	private boolean isInitDataFinsh = false;
	/**
	 * Design items from the latest picture and video message whose sourceCategory is between 0 and
	 * 6. Cleared at the start of each handler case 13.
	 */
	private List<PicAndVideo.DesignItemModel> datas = new ArrayList<PicAndVideo.DesignItemModel>();// 集合用来保存图片类的design
	/**
	 * Picture count from the latest handler case 13. It is passed as "picNum" to ViewImageActivity
	 * and to EventIndexBoard.
	 */
	private int num = 0;
	
	// ppt控制相关框
	private boolean isPPTMode = false;
	private Thread mPPTControlThread;
	private PPTControlView pptControlView;
	private BoardControlView boardControlView;
	
	/**
	 * Boards received by service callbacks wait here until setViewPager drains them on the main
	 * thread. Several boards can build up before one message is handled.
	 */
	Queue<Board> boardqueue = new LinkedList<Board>();
	/**
	 * Latest BoardItem for each board id. A later add for the same id replaces the earlier item.
	 */
	Map<String, BoardItem> boardItemMap = new HashMap<String, BoardItem>();
	
	/**
	 * Bound to the main looper, so every view change triggered from the service listener happens
	 * on the UI thread. Any exception inside a case is caught and reported with the message
	 * fields, so one bad message does not end the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			log("msg.what=" + msg.what + " msg.arg1=" + msg.arg1 + " msg.arg2=" + msg.arg2);
			try {
				switch (msg.what) {
				
				// Posted by onRecevieBoardData and onAddBoard after they queue a board.
				case 0://添加board
					LogUtil.i("SDL", "  mBoard  msg.what  0..... ");
					setViewPager();
					break;

				// Posted by the connected() callback. It swaps the initial connecting text for the
				// board-import wait and hides the status line.
				case 3:
					if (waitingDialog != null && !waitingDialog.isShowing()) {
						waitingDialog.show();
						waitingDialog.setWaitingText("请等待，电脑导入板书中...");
					}
					tvClassStudentNum.setVisibility(View.GONE);
					break;

				// Reads gress as set by onReceiveProgress. At exactly 100 both branches run: the
				// percentage text is shown first and then replaced by the finished text before
				// startThread is called.
				case 5:
					if (gress <= 100) {
						if (!waitingDialog.isShowing())
							waitingDialog.show();
						waitingDialog.setWaitingText("正在下载板书 " + gress + "%");
					}
					if (gress == 100) {
						waitingDialog.setWaitingText("板书下载完成");
						waitingDialog.startThread();
					}

					break;

				// Posted by onBoardIndex after it sets currentPagerIndex. An index past the end is
				// clamped, for example index 5 with 3 ids becomes 2, and hasSendCurrentPagerIndex
				// is moved with it.
				case 6:// ButtonChange 上一页下一页回调
					isInitDataFinsh = true;
					if (currentPagerIndex > boardIdlists.size() - 1) {
						currentPagerIndex = boardIdlists.size() - 1;
						hasSendCurrentPagerIndex = currentPagerIndex;
					}
					setCurrentBoard(currentPagerIndex);
					EventIndexBoard indexBoard=new EventIndexBoard();
					indexBoard.boardId=boardIdlists.get(currentPagerIndex);
					// The picture count is attached only when the first stored design item belongs
					// to the board now shown.
					if(datas != null && datas.size() > 0){
						if (boardIdlists.get(currentPagerIndex).equals(datas.get(0).getBoardId())) {
							indexBoard.picNum = num;
						}
					}
					// Null when this id was never added through setViewPager.
					indexBoard.boardItem = boardItemMap.get(boardIdlists.get(currentPagerIndex));
					EventBus.getDefault().post(indexBoard);
					break;
				case 7:
					LogUtil.lsw("掉线关闭界面");
					TeacherControllerActivity.this.onBackPressed();
					break;
				// arg1 carries the number of ids in the delete request, not the number actually
				// found and removed from boardIdlists.
				case 8:// delete board
					waitingDialog.startThread();
					waitingDialog.setCancelable(false);
					boardControlView.deletePages(msg.arg1);
					break;

				// Posted by onEventMainThread(LockMsg) when the message is "lock". It calls
				// lockEnd on whichever first-page fragment exists for this version.
				case 9:
					log("case 9");
					if (version < 2100) {
						if (optLayout1_8 != null) {
							optLayout1_8.lockEnd();
						}
					} else {
						if (optLayout1 != null) {
							optLayout1.lockEnd();
						}
					}
					break;
				// Posted for any other LockMsg text. It calls lock on the fragment.
				case 10:
					log("case 10");
					if (version < 2100) {
						if (optLayout1_8 != null) {
							optLayout1_8.lock();
						}
					} else {
						if (optLayout1 != null) {
							optLayout1.lock();
						}
					}
					break;

				// arg1 and arg2 are the picture and video counts worked out in onRevPicAndVideo,
				// and obj is the full item list.
				case 13:// 图片
					if (boardControlView != null) {
						boardControlView.setPicVideoMsg(msg);
					}
					int picNum = msg.arg1;
					int videoNum = msg.arg2;
					log("case 13 arg1=" + msg.arg1 + " arg2=" + msg.arg2);
					List<PicAndVideo.DesignItemModel> designItemModel = (List<PicAndVideo.DesignItemModel>) msg.obj;
					datas.clear();
					int size = designItemModel.size();
					log("case 13 size=" + size);
					if (size == 0) {
						boardControlView.setPicShow(false);
						boardControlView.setVideoShow(false);
						pptControlView.setPicShow(false);
						pptControlView.setVideoShow(false);
					} else {
						for (int i = 0; i < size; i++) {
							PicAndVideo.DesignItemModel model = designItemModel.get(i);
							int sourceCategory = model.getSourceCategory();
							log("case 13 类型=" + sourceCategory);
							// Visibility is decided again for each item, and only when the first
							// item's board id equals the current board id. An item outside 0..6
							// hides every button. For example, categories [2, 9, 1] with picNum 2
							// show, then hide, then show the picture button, so the last item
							// decides.
							if (sourceCategory >= 0 && sourceCategory <= 6) {
								datas.add(model);// 将数据添加到集合中
								
								log("case 13 boardIdlists.get(" + currentPagerIndex + ")=" + boardIdlists.get(currentPagerIndex) + " designItemModel.get(0).getBoardId()=" + designItemModel.get(0).getBoardId());
								if (boardIdlists.get(currentPagerIndex).equals(designItemModel.get(0).getBoardId())) {
									log("case 13 pic.setVisibility(View.VISIBLE)");
									if (picNum > 0) {
										boardControlView.setPicShow(true);
										pptControlView.setPicShow(true);
									} else {
										boardControlView.setPicShow(false);
										pptControlView.setPicShow(false);
									}
									if (videoNum > 0) {
										boardControlView.setVideoShow(true);
										pptControlView.setVideoShow(true);
									} else {
										boardControlView.setVideoShow(false);
										pptControlView.setVideoShow(false);
									}
								}
							} else {
								log("case 13 pic.setVisibility(View.GONE)");
								boardControlView.setPicShow(false);
								boardControlView.setVideoShow(false);
								pptControlView.setPicShow(false);
								pptControlView.setVideoShow(false);
							}
						}
					}
					// datas is posted as the same list object that the next case 13 clears and
					// refills.
					LogUtil.lsw(datas.size() + "添加后的集合数量");
					EventPicDatas mEventPicDatas = new EventPicDatas();
					mEventPicDatas.setDatas(datas);
					EventBus.getDefault().post(mEventPicDatas);// 将数据集合或状态的变化发送到发射类
					num = picNum;
					break;
				// Posted by loading_gress. Unlike case 5, it makes the dialog non-cancelable,
				// updates the page indicator and may show the help dialog.
				case 12:// 板书加载进度
					gress = msg.arg1;
					if (gress <= 100) {
						if (!waitingDialog.isShowing())
							waitingDialog.show();
						waitingDialog.setCancelable(false);
						waitingDialog.setWaitingText("正在下载板书 " + gress + "%");
					}
					if (gress == 100) {
						waitingDialog.setWaitingText("板书下载完成");
						waitingDialog.startThread();
					}
					setCurrentBoard(currentPagerIndex);
					// The "help" flag is saved before the dialog appears, so the help dialog is
					// offered once per installation. If the waiting dialog is still up, the help
					// dialog waits for that dismissal, and the listener removes itself so it runs
					// only once.
					if (!PreferencesUtil.getBooleanData(mInstance, "help")) {
						PreferencesUtil.setBooleanData(mInstance, "help", true);
						if (waitingDialog != null && waitingDialog.isShowing()) {
							waitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									new HelpDialog(mInstance).show();
									waitingDialog.setOnDismissListener(null);
								}
							});
						} else {
							new HelpDialog(mInstance).show();
						}
					}
					break;
					
				// Posted by onReconnectTip. The status line is reused to show the reconnecting
				// text.
				case 14:
					tvClassStudentNum.setText("网络不稳定，正在重新连接...");
					tvClassStudentNum.setTextColor(Color.parseColor("#89d07d"));
					tvClassStudentNum.setVisibility(View.VISIBLE);
					break;
					
				// A one-button dialog. Confirming goes through onBackPressed, which cuts the
				// connection and leaves the screen.
				case 15:
					mCommonHintDialog.setMessage("重新连接失败，请检查互动课堂和移动讲台网络状态重试。");
					mCommonHintDialog.isHideCancleButton();
					mCommonHintDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {
						@Override
						public void confirm() {
							TeacherControllerActivity.this.onBackPressed();
						}
					});
					mCommonHintDialog.show();
					break;
				}
			} catch (Exception e) {
				MobclickAgent.reportError(mInstance, "msg.what=" + msg.what + " msg.arg1=" + msg.arg1 + " msg.arg2=" + msg.arg2 + " msg.obj=" + msg.obj + " error : " + e.toString());
			}
		}

	};

	@SuppressLint("Override")
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		};

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.lsw("TeacherControllerActivity onServiceConnected");
			// The cast holds only when the service returns its LocalBinder, which means it runs in
			// this process.
			NetManagerService.LocalBinder binder = (NetManagerService.LocalBinder) service;
			mService = binder.getService();
			// Each callback writes any shared fields before it posts its message, so the handler
			// case reads values that are already up to date.
			mService.setOnTeacherControlActivityListener(new TeacherControlActivityListener() {

				// 导入内容（视频/PPT/图片）
				@Override
				public void onRevIsImportPPT(int state) {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = state;
					mHandler.sendMessage(msg);
				}

				// 连接上电脑端
				@Override
				public void connected() {
					mHandler.sendEmptyMessage(3);
				}

				// 更新自己状态
				@Override
				public void onReceivedStatus(String content) {
					// Content that is not a number makes Integer.valueOf throw before any message
					// is sent.
					stateCode = Integer.valueOf(content);
					if (showMessageFlag) {
						mHandler.sendEmptyMessage(2);
					}

				}

				// 板书数据
				@Override
				public void onRecevieBoardData(Board board) {
					// The board is queued before the message is sent, so one handler pass in
					// setViewPager picks up every board that arrived before it ran. The current
					// index is taken from the board itself.
					boardqueue.add(board);
					mBoard = board;
					currentPagerIndex = mBoard.currentBoardIndex;
					hasSendCurrentPagerIndex = currentPagerIndex;
					log("onRecevieBoardData mBoard=" + mBoard.toString());
					mHandler.sendEmptyMessage(0);
				}

				// 板书数据下载进度
				@Override
				public void onReceiveProgress(int progress) {
					LogUtil.i("fff", "progress    " + progress);
					gress = progress;
					mHandler.sendEmptyMessage(5);
				}

				// 板书index
				@Override
				public void onBoardIndex(int index, String currentBoardId) {
					LogUtil.i("hhh", "onBoardIndex index    " + index + "   " + boardIdlists.indexOf(currentBoardId));
					currentPagerIndex = index;
					hasSendCurrentPagerIndex = currentPagerIndex;
					mHandler.sendEmptyMessage(6);
				}

				@Override
				public void onAddBoard(Board board) {
					LogUtil.i("fff", "onAddBoard.......   " + board.toString());
					// Unlike onRecevieBoardData, this callback leaves currentPagerIndex and
					// hasSendCurrentPagerIndex unchanged.
					boardqueue.add(board);
					mBoard = board;
					Message msg = new Message();
					msg.what = 0;
					msg.obj = board;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onReceivedNetStatus(int code) {

				}

				@Override
				public void onDelBoard(Board board) {
					Message msg = new Message();
					msg.what = 8;
					for (int i = 0; i < board.deleteIdList.size(); i++) {
						String boardId = board.deleteIdList.get(i);
						log("onDelBoard boardId = " + boardId);
						for (int j = 0; j < boardIdlists.size(); j++) {
							log("onDelBoard boardId = " + boardId);
							if (boardId.equals(boardIdlists.get(j))) {
								BoardMemoryCache.getInstance().removeImageCache(boardIdlists.get(j));
								boardIdlists.remove(j);
								msg.obj = boardId;
							} else {
								log("onDelBoard boardId = " + boardId);
							}
						}
					}
					msg.arg1 = board.deleteIdList.size();
					mHandler.sendMessage(msg);
				}

				@Override
				public void quitClass() {
					mHandler.sendEmptyMessage(7);
				}

				@Override
				public void loading_gress(int gress) {
					Message msg = new Message();
					msg.what = 12;
					msg.arg1 = gress;
					mHandler.sendMessage(msg);
				}

				/*
				 * 收到图片视频的消息
				 */
				@Override
				public void onRevPicAndVideo(List<PicAndVideo.DesignItemModel> designItemModel) {

					// Counts type 1 as pictures and types 2 and 3 as videos, and ignores any other
					// type. For example, types [1, 2, 3, 1] give arg1 = 2 and arg2 = 2. A null
					// list posts nothing.
					Message msg = null;
					LogUtil.lsw("收到图片视频消息");
					if (designItemModel != null) {// 接收到的集合不为空，传递
						LogUtil.lsw("图片视频集合不为空" + designItemModel.size());
						int picNum = 0, videoNum = 0;
						for (PicAndVideo.DesignItemModel ItemModel : designItemModel) {
							int type = ItemModel.getType();
							if (type == 1) {// 图片
								picNum++;
							} else if (type == 2 || type == 3) {// 视频
								videoNum++;
							}
						}
						LogUtil.lsw(picNum + videoNum + "###");
						msg = Message.obtain();
						msg.arg1 = picNum;
						msg.arg2 = videoNum;
						msg.obj = designItemModel;
						msg.what = 13;// 给handler发送消息
						mHandler.sendMessage(msg);
					} else {
						LogUtil.lsw("图片视频集合为空了");
					}
				}

				@Override
				public void onReconnectTip() {
					mHandler.sendEmptyMessage(14);
				}

				@Override
				public void onReconnectFail() {
					mHandler.sendEmptyMessage(15);
				}

				@Override
				public void onRecordLocalIp() {
					// 记录该IP的连接时间
					PreferencesUtil.setLongData(mInstance, teacherIp, System.currentTimeMillis());
				}
			});

			// 向电脑端发送初始命令
			mService.sendData(GlobalApplication.ip, GlobalApplication.port, new Gson().toJson(new CommandData(0, null)).getBytes());
			// 互动课堂(mobclass)连接同一课堂：分享的文件、网页的分享到课堂经它发送
			ClassInfo classInfo = mService.getCurrentClassInfo();
			// The mobclass connection uses the class address, heartbeat port, authorization and
			// software version from the service's ClassInfo. MainSocket is released in
			// onBackPressed and onDestroy.
			AppData.getData().setCurrentClass(new ClassSuperBean(classInfo.getClassIp(), classInfo.getTernimalHeartBeatListenPort(),
					classInfo.isAuthorized(), classInfo.getTeacherSoftwareVersion()));
			MainSocket.getSocket().startConnect();
		}
	};

	/*
	 * 是否已开始统计，保存在实例状态中，onDestroy()时重置
	 */
	private boolean hasLogin = false;

	/**
	 * Returns false without sending when initData got no teacherIp or port. Otherwise it returns
	 * whatever NetUtil.sendTCPAsyc reports.
	 */
	public boolean sendCommand(String command) {
		if (teacherIp == null || teacherPort == 0) {
			return false;
		} else {
			return NetUtil.sendTCPAsyc(command, teacherIp, teacherPort);
		}
	}

	/**
	 * Saving hasLogin keeps a recreated activity from calling TYEvent.onStart a second time.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("LOGIN_FLAG", hasLogin);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			hasLogin = savedInstanceState.getBoolean("LOGIN_FLAG");
		}
		// TYEvent.onStart runs only on the first creation. onDestroy resets the flag and calls
		// TYEvent.onEnd.
		if (!hasLogin) {
			TYEvent.onStart();
			hasLogin = true;
		}
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_teacher_controller);

		// 130 dp converted to pixels for this screen.
		scoolLength = DensityUtil.dip2px(this, 130);
		// initData must run before findViews, because findViews shows teacherName in the title.
		initData();
		findViews();
		Intent intent = new Intent(this, NetManagerService.class);
		// Binding comes after findViews because service callbacks post messages that touch the
		// views and waitingDialog.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		mCommonHintDialog = new CommonHintDialog(this);
	}

	/**
	 * Missing extras leave teacherIp null and teacherPort 0, so sendCommand returns false.
	 * Whatever values are read are also stored in preferences under the same keys.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				teacherIp = bundle.getString("teacherIp");
				teacherPort = bundle.getInt("teacherPort");
				teacherName = bundle.getString("teacherName");
				PreferencesUtil.setStringData(this, "teacherIp", teacherIp);
				PreferencesUtil.setIntData(this, "teacherPort", teacherPort);
				PreferencesUtil.setStringData(this, "teacherName", teacherName);
				LogUtil.lsw("老师IP + 老师端口号" + teacherIp + teacherPort);
			}
		}
	}

	/**
	 * 通过EventBus发送板书数量
	 * 
	 * @param size
	 */

	public void sendBitmapList(int size) {
		// Subscribers registered for Bundle events receive the count under "size".
		Bundle mBundle = new Bundle();
		mBundle.putInt("size", size);
		EventBus.getDefault().post(mBundle);
	}

	/**
	 * 将板书显示
	 */
	void setViewPager() {
		LogUtil.i("fff", " setViewPager() mBoard");
		if (mBoard != null)
			log("setViewPager mBoard=" + mBoard.currentBoardId + " addList.size=" + mBoard.addList.size() + " modifyList.size=" + mBoard.modifyList.size());
		if (mBoard != null && (mBoard.addList != null && mBoard.addList.size() > 0 || mBoard.modifyList != null && mBoard.modifyList.size() > 0)) {
			while(boardqueue.size()>0){
				Board board=boardqueue.poll();
				log("setViewPager mBoard boardId=" + board.currentBoardId + " addList.size=" + board.addList.size() + " modifyList.size=" + board.modifyList.size());
				for (int i = 0; i < board.addList.size(); i++) {
					BoardItem mBoardItem = board.addList.get(i);
					log("setViewPager mBoardItem.index = " + mBoardItem.index + "   mBoard ...  " + mBoardItem.boardId+" mBoardItem.index="+mBoardItem.index);
					boardItemMap.put(mBoardItem.boardId, mBoardItem);
					// An item with index above 0 is inserted at that position. If the index is
					// past the end, for example 5 with 3 ids, add throws and the id is appended.
					// An index of 0 or less is appended at the end, not inserted at the front.
					if (mBoardItem.index > 0) {
						try {
							boardIdlists.add(mBoardItem.index, mBoardItem.boardId);
						} catch (Exception e) {
							e.printStackTrace();
							boardIdlists.add(mBoardItem.boardId);
						}
					} else {
						boardIdlists.add(mBoardItem.boardId);
					}
				}
				// One EventUpLoad(true) is posted for each drained board that has additions.
				if (board.addList.size() > 0) {
					EventBus.getDefault().post(new EventUpLoad(true));

				}
				if (board.modifyList.size() > 0) {
					// For modifications, the event is held back while any stored video item (type
					// 2 or 3) has playerStatus 1.
					boolean hasPlayVideo = false;
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).getType() == 2 || datas.get(i).getType() == 3) {
							if (datas.get(i).getPlayerStatus() == 1) {// 有视频正在播放，不要
																		// 删除发射类消息
								hasPlayVideo = true;
								break;
							}
						}
					}
					if (!hasPlayVideo) {
						EventBus.getDefault().post(new EventUpLoad(true));
					}

				}
				
			}
			// The page count is pushed once, after the whole queue has been merged.
			boardControlView.setPages(boardIdlists.size());
		}

	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		// 设置标题布局。
		View llTitle = findViewById(R.id.ll_title);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
		// Title bar height is scaled from 108 through DensityUtil.getScaleH.
		layoutParams.height = DensityUtil.getScaleH(mInstance, 108);
		llTitle.setLayoutParams(layoutParams);

		tvClassName = (TextView) findViewById(R.id.tv_class_name);
		tvClassStudentNum = (TextView) findViewById(R.id.tv_class_students_num);
		ivRight = (ImageView) findViewById(R.id.iv_right);

		ivRight.setOnClickListener(this);

		tvClassName.setText(teacherName);
		tvClassStudentNum.setVisibility(View.GONE);
		// 初始化ViewPagerIndicator
		vpMainSelect1 = findViewById(R.id.view_vpmain_select1);
		vpMainSelect2 = findViewById(R.id.view_vpmain_select2);
		vpMainSelect1.setBackgroundResource(R.drawable.drawable_vpmain_line_selected);
		vpMainSelect2.setBackgroundResource(R.drawable.drawable_vpmain_line_normal);

		vpMain = (ViewPager) findViewById(R.id.vp_main);
		// 第一页
		ArrayList<Fragment> gvList = new ArrayList<Fragment>();
		version = NewVersion.pcVersion;
		// A single fragment hides both page indicators because there is nothing to switch to.
		if (version < 2100) {
			optLayout1_8 = new OptFragment1_8();
			gvList.add(optLayout1_8);
			vpMain.setOffscreenPageLimit(1);
			vpMainSelect1.setVisibility(View.GONE);
			vpMainSelect2.setVisibility(View.GONE);
		} else {
			optLayout1 = new OptFragment1();
			optLayout2 = new OptFragment2();
			gvList.add(optLayout1);
			gvList.add(optLayout2);
			vpMain.setOffscreenPageLimit(2);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		viewPagerAdapter = new MainFragmentPagerAdapter(fragmentManager, gvList);
		vpMain.setAdapter(viewPagerAdapter);
		vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 highlights the first indicator, and any other position highlights the
				// second.
				if (position == 0) {
					vpMainSelect1.setBackgroundResource(R.drawable.drawable_vpmain_line_selected);
					vpMainSelect2.setBackgroundResource(R.drawable.drawable_vpmain_line_normal);
				} else {
					vpMainSelect1.setBackgroundResource(R.drawable.drawable_vpmain_line_normal);
					vpMainSelect2.setBackgroundResource(R.drawable.drawable_vpmain_line_selected);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Both control views attach to the window's decor view and receive their size later, in
		// the layout listener below.
		boardControlView = new BoardControlView(mInstance, getWindow().getDecorView());
		boardControlView.setOnControlListener(mOnBoardControlListener);

		pptControlView = new PPTControlView(mInstance, getWindow().getDecorView());
		pptControlView.setOnPPTControlListener(mOnPPTControlListener);
		View viewControl = findViewById(R.id.ll_control_viewpager);
		// The container's width and height are 0 before the first layout. The listener removes
		// itself so the size is passed to the views only once.
		viewControl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				viewControl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				boardControlView.setWH(viewControl.getWidth(), viewControl.getHeight());
				pptControlView.setWH(viewControl.getWidth(), viewControl.getHeight());
			}
		});

		waitingDialog = new WaitingDialog(mInstance);
		waitingDialog.setWaitingText("正在建立连接");
		waitingDialog.show();
	}

	/**
	 * Features that need the class to be authorized. onEventMainThread(OptType) shows the
	 * authorization dialog for these instead of running them.
	 */
	List<OptType> authorizedType = new ArrayList<OptType>() {
		{
			add(OptType.VIE);
			add(OptType.VIEW);
			add(OptType.ANSWER);
			add(OptType.DEMO);
			add(OptType.LOCK);
		}
	};

	/**
	 * 点击事件
	 */
	public void onEventMainThread(OptType data) {

		if (authorizedType.contains(data) && !getAuthorized()) {
			DialogUtil.showAuthorizedDialog(mInstance);
		} else {
			switch (data) {
			case PIC:
				startPickPic();
				MobclickAgent.onEvent(mInstance, "suitangpaizhao");
				TYEvent.onEvent(EventData.photoTimes);
				break;
			case LIVE:
				livePublisherActivity.isReset = false;
				livePublisherActivity.mLiveTime = 0;
				livePublisherActivity.stauts=2;
				startActivity(new Intent(mInstance, livePublisherActivity.class));
				MobclickAgent.onEvent(mInstance, "shipinzhibo");
				TYEvent.onEvent(EventData.liveTimes);
				break;
			case VIDEO:
				startPickVideo();
				MobclickAgent.onEvent(mInstance, "paisheshiping");
				TYEvent.onEvent(EventData.videoTimes);
				break;
			case SCORE:
				startActivity(new Intent(this, ScoringActivity.class));
				MobclickAgent.onEvent(mInstance, "xiaozupingfen");
				TYEvent.onEvent(EventData.scoreTimes);
				break;
			case RANDOM:
				// The button toggles: RANDOM switches the fragment to its end state and starts the
				// random pick, and RANDOM_END does the reverse. randomCommand is created only
				// here, so RANDOM_END expects a RANDOM to have come first.
				if (version < 2100) {
					optLayout1_8.randomEnd();
				} else {
					optLayout1.randomEnd();
				}
				if (randomCommand == null) {
					randomCommand = new RandomCommand(mService, mInstance);
				}
				randomCommand.random();
				MobclickAgent.onEvent(mInstance, "suijitiaoren");
				TYEvent.onEvent(EventData.pickTimes);
				break;
			case RANDOM_END:
				if (version < 2100) {
					optLayout1_8.random();
				} else {
					optLayout1.random();
				}
				randomCommand.randomEnd();
				break;
			case VIE:
				if (vieCommand == null) {
					vieCommand = new VieCommand(mService, mInstance);
					// The listener is attached only when the command is first created. true
					// switches the fragment to its end state, and false switches it back.
					vieCommand.setOnVieCommandListener(new VieCommand.OnVieCommandListener() {
						@Override
						public void onVieCommand(boolean flag) {
							if (flag) {
								if (version < 2100) {
									optLayout1_8.vieEnd();
								} else {
									optLayout1.vieEnd();
								}
							} else {
								if (version < 2100) {
									optLayout1_8.vie();
								} else {
									optLayout1.vie();
								}
							}
						}
					});
				}
				// A direct press passes false with module 0. doToStartModule passes true with the
				// running and requested modules after a mutual-exclusion exchange.
				vieCommand.vie(false, 0, 0);
				if (version < 2200) {
					MobclickAgent.onEvent(mInstance, "xueshengqiangda");
				}
				break;
			case VIE_END:
				vieCommand.vidEnd();
				break;
			case TIMER:
				startActivity(new Intent(this, TimerActivity.class));
				break;
			case VIEW:
				// On version 2200 and above, a request is sent and the waiting dialog stays up.
				// onEventMainThread(MutualBean) dismisses it.
				if (version < 2200) {
					startActivity(new Intent(this, WrittingGetActivity.class));
				} else {
					waitingDialog.setWaitingText("请稍候...");
					waitingDialog.show();
					mService.sendData(new Gson().toJson(new CommandData<SendRequest>(CommandProtocol.OpenWorkWindow, new SendRequest("1"))).getBytes());
				}
				break;
			case ANSWER:
				if (version < 2200) {
					startActivity(new Intent(this, InteractAnswerActivity.class));
				} else {
					waitingDialog.setWaitingText("请稍候...");
					waitingDialog.show();
					mService.sendData(new Gson().toJson(new CommandData<SendRequest>(CommandProtocol.OpenStudentAnswer, new SendRequest("1"))).getBytes());
				}
				break;
			case DEMO:
				if (demoCommand == null) {
					demoCommand = new DemoCommand(mService, mInstance);
				}
				demoCommand.demo(false, 0, 0);
				break;
			case LOCK:
				// Both LOCK and LOCK_END are ignored when ButtonClickutil reports a fast double
				// click.
				if (ButtonClickutil.isFastDoubleClick()) {// 限制按钮的双击
					showToast("请勿频繁点击屏幕解锁");
				} else {
					if (lockCommand == null) {
						lockCommand = new LockCommand(mService);
					}
					lockCommand.lock();
					MobclickAgent.onEvent(mInstance, "xueshengsuoping");
					TYEvent.onEvent(EventData.lockTimes);
				}
				break;
			case LOCK_END:
				if (ButtonClickutil.isFastDoubleClick()) {// 限制按钮的双击
					showToast("请勿频繁点击屏幕解锁");
				} else {
					if (lockCommand == null) {
						lockCommand = new LockCommand(mService);
					}
					lockCommand.lockEnd();
				}
				break;
			// Turns on PPT mode and waits for PptInfo events, which onEventMainThread(PptInfo)
			// handles.
			case PPT:
				if (pptCommand == null) {
					pptCommand = new PPTCommand(mService);
				}
				pptCommand.sendOpenPPT();
				waitingDialog.show();
				waitingDialog.setWaitingText("请稍候...");
				isPPTMode = true;
				optLayout1.pptEnd();
				pptControlView.setPPTMode(isPPTMode);
				MobclickAgent.onEvent(mInstance, "pptyaokong");
				TYEvent.onEvent(EventData.pptTimes);
				break;
			case PPT_END:
				if (pptCommand == null) {
					pptCommand = new PPTCommand(mService);
				}
				pptCommand.sendClosePPT();
				isPPTMode = false;
				optLayout1.ppt();
				pptControlView.setPPTMode(isPPTMode);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 录制视频
	 */

	private void startPickVideo() {
		// Extra "flag" = 1 is passed to UserVideoRecordActivity.
		Intent intent = new Intent(mInstance, UserVideoRecordActivity.class);
		intent.putExtra("flag", 1);
		startActivity(intent);
	}

	/**
	 * 选择图片
	 */
	private void startPickPic() {
		// Opens the picker by action string with a "limit" of 6 items.
		Intent intent = new Intent("com.cylalix.eschoolbag.teachercontroller.ACTION_MULTIPLE_PICK_NEW");
		intent.putExtra("limit", 6);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			showSetPopupWindow();
			break;

		default:
			break;

		}

	}

	/**
	 * 设置
	 */
	private void showSetPopupWindow() {
		if (mSetPopupWindow == null) {
			mSetPopupWindow = new SetPopupWindow(this);
		}
		mSetPopupWindow.showPopupWindow(ivRight);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result with this request code and data is forwarded. Its paths go to
		// ShowPicActivity under "paths".
		if (requestCode == Start_gallery_resultCode && resultCode == RESULT_OK && null != data) {
			String[] all_path = data.getStringArrayExtra("all_path");
			Bundle mBundle = new Bundle();
			mBundle.putStringArray("paths", all_path);
			Intent mIntent = new Intent(this, ShowPicActivity.class);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		LogUtil.i("SDL", "TeacherControllerActivity onDestroy");

		// Unregistering comes first, so no EventBus event reaches the activity while it is being
		// torn down.
		EventBus.getDefault().unregister(this);// 销毁后记得解除注册

		MainSocket.getSocket().release();// 互动课堂(mobclass)的连接随本界面结束
		if (mService != null) {
			// The listener is cleared before the socket is closed, so later service callbacks no
			// longer post to this activity.
			mService.setOnTeacherControlActivityListener(null);
			mService.closeCmmSocket();
			// The service is stopped outright only when LoginActivity.mActivity is null. Otherwise
			// it keeps running after this screen closes.
			if (LoginActivity.mActivity == null) {
				try {
					mService.stopAllNetListenThread();
					if (mService != null) {
						mService.stopSelf();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			hasLogin = false;
			TYEvent.onEnd();

		}
		if (mConnection != null) {
			unbindService(mConnection);
		}

		boardqueue.clear();
		firstBoard = true;
		boardIdlists.clear();
		// Pending handler messages are dropped so that no queued case runs against views that have
		// been destroyed.
		mHandler.removeCallbacksAndMessages(null);
		// The dialogs are dismissed and set to null only when they are showing at this point.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
		if (mCommonHintDialog != null && mCommonHintDialog.isShowing()) {
			mCommonHintDialog.dismiss();
			mCommonHintDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Cuts the connection, releases the mobclass socket and deletes the cached list.obj file
		// before the default back behaviour finishes the activity.
		if (mService != null) {
			mService.CutCommunication();// 掉线，只做断开连接
		}
		MainSocket.getSocket().release();
		boolean deleteFolder = FileUtil.DeleteFolder(FileUtil.getBaseFilePath() + File.separator + "list.obj");
		if (deleteFolder) {
			LogUtil.lsw("删除作品观摩缓存成功");
		} else {
			LogUtil.lsw("删除作品观摩失败");
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		showMessageFlag = false;
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		if (mCommonHintDialog != null && mCommonHintDialog.isShowing()) {
			mCommonHintDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		showMessageFlag = true;
		super.onResume();
	}

	private void setCurrentBoard(int index) {
		if (boardControlView != null) {
			boardControlView.setIndex(index);
		}
	}

	/**
	 * Back is sent to quitApp, and super.onKeyDown is never called for any key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitApp();
		}
		return false;
	}

	/**
	 * Two presses within 2000 ms exit. For example, a press at 10,000 ms followed by one at 11,500
	 * ms exits, while a second press at 12,500 ms shows the toast again and restarts the window.
	 */
	public void quitApp() {
		if (exitTime != 0 && System.currentTimeMillis() - exitTime < 2000) {
			this.onBackPressed();
		} else {
			exitTime = System.currentTimeMillis();
			ToastUtil.ShortToast("再次点击退出教师端控制");
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(EventExit exitMsg) {
		if (exitMsg != null && exitMsg.needExit) {
			if (mService != null) {
				mService.CutCommunication();// 掉线，只做断开连接
			}
			boolean deleteFolder = FileUtil.DeleteFolder(FileUtil.getBaseFilePath() + File.separator + "list.obj");
			if (deleteFolder) {
				LogUtil.lsw("删除作品观摩缓存成功");
			} else {
				LogUtil.lsw("删除作品观摩失败");
			}
			finish();
		}
	}

	/**
	 * The text "lock" posts handler case 9 and sets lockFlag, and any other text posts case 10 and
	 * clears lockFlag. lockFlag is updated only when lockCommand already exists.
	 */
	public void onEventMainThread(LockMsg lockMsg) {
		if (lockMsg != null) {
			if (lockMsg.getMsg().equals("lock")) {
				LogUtil.lsw("锁屏命令接受到~");
				mHandler.sendEmptyMessage(9);
				if (lockCommand != null) {
					lockCommand.lockFlag = true;
				}
			} else {
				LogUtil.lsw("解锁命令接受到~");
				mHandler.sendEmptyMessage(10);
				if (lockCommand != null) {
					lockCommand.lockFlag = false;
				}
			}
		}
	}

	/**
	 * 收到调转功能的 EventBUS 事件
	 * 
	 * @param mutualBean
	 */
	public void onEventMainThread(MutualBean mutualBean) {
		// Ignored while the activity is paused. Otherwise it always dismisses the waiting dialog
		// opened by the VIEW or ANSWER buttons.
		if (mutualBean != null && showMessageFlag) {
			LogUtil.lsw("接收到PC发送的互斥命令");
			waitingDialog.dismiss();
			// A mutual conflict asks for confirmation and shows the running and requested module
			// names. Requested modules 9 and 10 skip the question and start at once.
			if (mutualBean.IsMutual && mutualBean.ToStartModule != 9 && mutualBean.ToStartModule != 10) {
				mCommonHintDialog.setMessage("您当前正在使用<" + MutualUtil.getCommandName(mutualBean.RunningModule) + ">，是否确定使用<" + MutualUtil.getCommandName(mutualBean.ToStartModule) + ">");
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
			} else {
				doToStartModule(mutualBean);
			}
		}
	}

	/**
	 * Starts the module named by ToStartModule. A request that is not mutual has RunningModule
	 * reset to 0, so the cases below do not react to a stale running module.
	 */
	private void doToStartModule(MutualBean mutualBean) {
		if (!mutualBean.IsMutual) {
			// 如果不是mutual，统一用这个标志来标识当前为通用行为
			mutualBean.RunningModule = 0;
		}
		switch (mutualBean.ToStartModule) {
		case 1:
			startActivity(new Intent(this, WrittingGetActivity.class).putExtra("MutualBean", mutualBean));
			// Running module 2 means the vie button is still active, so its fragment is switched
			// back with vie().
			if (mutualBean.RunningModule == 2) {
				Log.d(TAG, "doToStartModule: close vie in view");
				if (version < 2100) {
					optLayout1_8.vie();
				} else {
					optLayout1.vie();
				}
			}
			break;
		// 抢答
		case 2:
			if (vieCommand != null) {
				vieCommand.vie(true, mutualBean.RunningModule, mutualBean.ToStartModule);
			}
			MobclickAgent.onEvent(mInstance, "xueshengqiangda");
			break;
		// 答疑
		case 3:
			startActivity(new Intent(this, InteractAnswerActivity.class).putExtra("MutualBean", mutualBean));
			if (mutualBean.RunningModule == 2) {
				Log.d(TAG, "doToStartModule: close vie in answer");
				if (version < 2100) {
					optLayout1_8.vie();
				} else {
					optLayout1.vie();
				}
			}
			break;
		// 示范
		case 7:
			if (demoCommand != null) {
				demoCommand.demo(true, mutualBean.RunningModule, mutualBean.ToStartModule);
			}
			if (mutualBean.RunningModule == 2) {
				Log.d(TAG, "doToStartModule: close vie in demo");
				if (version < 2100) {
					optLayout1_8.vie();
				} else {
					optLayout1.vie();
				}
			}
			break;
		case 11:

			// Depends on boardCommand, which only the board and PPT control listeners create.
			// Afterwards the picture and video buttons are hidden on both views.
			boardCommand.executeMutual(mutualBean);
			boardControlView.setPicShow(false);
			boardControlView.setVideoShow(false);
			pptControlView.setPicShow(false);
			pptControlView.setVideoShow(false);
			break;
		case 12:
			mService.sendData(new Gson().toJson(new CommandData<SendResponse>(CommandProtocol.SendBoardToAllStudents, new SendResponse("1", mutualBean.RunningModule, mutualBean.ToStartModule))).getBytes());
			break;
		case 14:
			// After a successful mutual send, the current page's cached bitmap is remembered so
			// that checkSameBoard can detect the same board being sent again.
			if (boardCommand.executeMutual(mutualBean)) {
				try {
					tempbitmap = BoardMemoryCache.getInstance().getBitmapFromMemCache(boardIdlists.get(currentPagerIndex));
				} catch (Exception e) {
					MobclickAgent.reportError(mInstance, " error : " + e.toString());
				}

			}
			MobclickAgent.onEvent(mInstance, "banshufasong");
			break;
		default:
			break;
		}
	}

	/**
	 * 收到PPT消息
	 * 
	 * @param pptInfo
	 */
	 @SuppressLint("LongLogTag")
	public void onEventMainThread(PptInfo pptInfo) {
		if (pptInfo != null) {
			Log.i("eee", "pptInfo " + pptInfo.toString());

			switch (pptInfo.getIsHaveActivePPT()) {
			case 0:// 未打开ppt
				waitingDialog.dismiss();
				if (pptCommand.getSendOpenStatus()) {
					showToast("PPT未打开");
				} else {
					if (!lastPPTStatus) {
						lastPPTStatus = true;
						pptCommand.sendOpenPPT();
					}
				}
				break;

			case 1:// 放映
				waitingDialog.dismiss();
				lastPPTStatus = false;
				pptCommand.setSendOpenStatus(false);
				pptControlView.setPPTPages(pptInfo.getPageSum());
				pptControlView.setPPTIndex(pptInfo.getCurrentPageIndex());
				break;

			case 2:// 播放完成
				waitingDialog.dismiss();
				lastPPTStatus = false;
				showToast("PPT放映结束");
				pptControlView.setPPTPlayEnd(true);
				break;

			case 3:// 无PPT
				// openCounts starts at 1 and goes 1 to 2 to 3 to 4, which makes three retries. The
				// fourth status 3 resets the count to 1, leaves PPT mode and asks the teacher to
				// open the file on the computer.
				if (openCounts < 4) {
					openCounts++;
					pptCommand.sendOpenPPT();
				} else {
					openCounts = 1;
					waitingDialog.dismiss();
					isPPTMode = false;
					optLayout1.ppt();
					pptControlView.setPPTMode(isPPTMode);
					toast("请在电脑上打开PPT");
				}
				break;
			default:
				break;
			}

		}
	}

	// 是否超过总张数
	public boolean checkTotalSize() {
		if (boardIdlists != null && boardIdlists.size() >= 60) {
			mCommonHintDialog.setMessage("当前PC板书已经达到上限60页,无法继续上传照片(视频)");
			mCommonHintDialog.isHideCancleButton();
			mCommonHintDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {
				@Override
				public void confirm() {
					mCommonHintDialog.dismiss();
				}
			});
			mCommonHintDialog.show();
			return true;
		}
		return false;
	}

	/**
	 * The bitmap object last sent, compared by reference rather than by content.
	 */
	private Bitmap tempbitmap = null;

	/**
	 * Returns true when the cached bitmap for the current page is the exact object last sent.
	 * Otherwise it replaces the cache entry with a fresh decode of the item's jpegData and returns
	 * false, so a later send is compared against that new object. Any exception is reported, and
	 * the method then returns false.
	 */
	private boolean checkSameBoard() {
		try {
			BoardItem boardItem = boardItemMap.get(boardIdlists.get(currentPagerIndex));
			Bitmap bm = BoardMemoryCache.getInstance().getBitmapFromMemCache(boardIdlists.get(currentPagerIndex));
			if (tempbitmap != null && tempbitmap == bm) {
				return true;
			}
			BoardMemoryCache.getInstance().removeImageCache(boardIdlists.get(currentPagerIndex));
			BoardMemoryCache.getInstance().addBitmapToMemoryCache(boardIdlists.get(currentPagerIndex), FileUtil.byteToBitmap(boardItem.jpegData));
		} catch (Exception e) {
			MobclickAgent.reportError(mInstance, "e + " + e.toString());
		}

		return false;
	}

	// 控制板块
	private PPTControlView.OnPPTControlListener mOnPPTControlListener = new PPTControlView.OnPPTControlListener() {
		@Override
		public void onSend() {
			waitingDialog.setWaitingText("正在发送");
			waitingDialog.showWithThread();
			if (boardCommand == null) {
				boardCommand = new BoardCommand(mService, mInstance);
			}
			// Below 2200 the send request goes straight through the service. From 2200 it goes
			// through BoardCommand.
			if (version < 2200) {// 板书 直接从发射类取值 发送
				mService.sendData(new Gson().toJson(new CommandData<Object>(CommandProtocol.SendBoardToAllStudents, null)).getBytes());
			} else {
				boardCommand.onSend(new CommandData<Object>(CommandProtocol.SendBoardToAllStudents, null));
			}
		}

		@Override
		public void onVideo() {
			Intent mIntent1 = new Intent(TeacherControllerActivity.this, VideoControlActivity.class);
			startActivity(mIntent1);
		}

		@Override
		public void onPic() {
			Intent mIntent1 = new Intent(TeacherControllerActivity.this, ViewImageActivity.class);
			mIntent1.putExtra("picNum", num);
			startActivity(mIntent1);
		}

		@Override
		public void onNext() {
			// On version 2200 and above, each press also records its time and starts
			// mPPTControlRunnable if it is not already running, so the current page is requested
			// once after paging stops.
			if (NewVersion.pcVersion < 2200) {
				if (!ButtonClickutil.isFastDoubleClick()) {
					pptCommand.nextPage();
				}else {
					showToast("请勿频繁点击");
				}
			} else {
				if (!ButtonClickutil.isFastDoubleClick()) {
					pptCommand.nextPage();
				}else {
					showToast("请勿频繁点击");
				}
				sendPPPTIndexTime = System.currentTimeMillis();
				if (!sendPPPTIndexFlag) {
					sendPPPTIndexFlag = true;
					new Thread(mPPTControlRunnable).start();
				}
			}
		}

		@Override
		public void onLast() {
			if (NewVersion.pcVersion < 2200) {
				if (!ButtonClickutil.isFastDoubleClick()) {
					pptCommand.prePage();
				}else {
					showToast("请勿频繁点击");
				}
			} else {
				if (!ButtonClickutil.isFastDoubleClick()) {
					pptCommand.prePage();
				}else {
					showToast("请勿频繁点击");
				}
				sendPPPTIndexTime = System.currentTimeMillis();
				if (!sendPPPTIndexFlag) {
					sendPPPTIndexFlag = true;
					new Thread(mPPTControlRunnable).start();
				}

			}
		}

		@Override
		public void onIndex(int index) {
			if (!ButtonClickutil.isFastDoubleClick()) {
				pptCommand.indexPage(index);
			}else {
				showToast("请勿频繁点击");
			}
		}
	};
	
	private BoardControlView.OnControlListener mOnBoardControlListener = new BoardControlView.OnControlListener() {
		@Override
		public void onSend() {
			// Requires authorization, then refuses a board that checkSameBoard reports as already
			// sent.
			if (!getAuthorized()) {
				DialogUtil.showAuthorizedDialog(mInstance);
			} else {
				if (checkSameBoard()) {
					showToast("请勿发送重复板书！");
				} else {
					if (boardCommand == null) {
						boardCommand = new BoardCommand(mService, mInstance);
					}
					// Only the path below 2200 shows the sending dialog and records tempbitmap
					// after a successful send.
					if (version < 2200) {
						waitingDialog.setWaitingText("正在发送");
						waitingDialog.showWithThread();
						boolean sendData = boardCommand.onSend(new CommandData<Object>(CommandProtocol.SendBoardToAllStudents, null));
						if (sendData) {
							tempbitmap = BoardMemoryCache.getInstance().getBitmapFromMemCache(boardIdlists.get(currentPagerIndex));
						}
						MobclickAgent.onEvent(mInstance, "banshufasong");
					} else {
						boardCommand.onSend(new CommandData<Object>(CommandProtocol.SendBoardToAllStudents, null));
					}
				}
			}
		}

		@Override
		public void onVideo() {
			Intent mIntent1 = new Intent(TeacherControllerActivity.this, VideoControlActivity.class);
			startActivity(mIntent1);
		}

		@Override
		public void onPic() {
			Intent mIntent1 = new Intent(TeacherControllerActivity.this, ViewImageActivity.class);
			mIntent1.putExtra("picNum", num);
			startActivity(mIntent1);
		}

		@Override
		public void onNext() {
			if (!ButtonClickutil.isFastDoubleClick()) {
				if (boardCommand == null) {
					boardCommand = new BoardCommand(mService, mInstance);
				}
				// Example: with 5 ids and currentPagerIndex 2, the target is 3; a second press
				// while hasSendCurrentPagerIndex is already 3 sends nothing. The target is clamped
				// to the last id, and the local index moves only when sendData reports success.
				if (version < 2100) {// 上页下页
					// 已发送过下一页请求时不再重复发送
					if (hasSendCurrentPagerIndex != currentPagerIndex + 1) {
						hasSendCurrentPagerIndex = currentPagerIndex + 1;
						if (hasSendCurrentPagerIndex > boardIdlists.size() - 1) {
							hasSendCurrentPagerIndex = boardIdlists.size() - 1;
						}
						boolean send = mService.sendData(new Gson().toJson(new CommandData<>(CommandProtocol.SwitchBoardIndex, new SendBoardId(boardIdlists.get(hasSendCurrentPagerIndex), null))).getBytes());
						if (send) {
							currentPagerIndex = hasSendCurrentPagerIndex;
							if (boardControlView != null) {
								boardControlView.setIndex(currentPagerIndex);
							}
						}
						boardControlView.setPicShow(false);
						boardControlView.setVideoShow(false);
						pptControlView.setPicShow(false);
						pptControlView.setVideoShow(false);
					}
				} else {
					// From 2100, BoardCommand sends NextEdu and the local index is not changed
					// here.
					boardCommand.onNext(new CommandData<Object>(CommandProtocol.NextEdu, null));
					boardControlView.setPicShow(false);
					boardControlView.setVideoShow(false);
					pptControlView.setPicShow(false);
					pptControlView.setVideoShow(false);
				}
			} else {
				showToast("请勿频繁点击");
			}
		}

		@Override
		public void onLast() {
			if (!ButtonClickutil.isFastDoubleClick()) {
				if (boardCommand == null) {
					boardCommand = new BoardCommand(mService, mInstance);
				}
				if (version < 2100) {// 上页下页
					// 已在首页或已发送过上一页请求时不再发送
					if (hasSendCurrentPagerIndex != 0 && hasSendCurrentPagerIndex != currentPagerIndex - 1) {
						hasSendCurrentPagerIndex = currentPagerIndex - 1;
						if (hasSendCurrentPagerIndex < 0) {
							hasSendCurrentPagerIndex = 0;
						}
						boolean send = mService.sendData(new Gson().toJson(new CommandData<>(CommandProtocol.SwitchBoardIndex, new SendBoardId(boardIdlists.get(hasSendCurrentPagerIndex), null))).getBytes());
						if (send) {
							currentPagerIndex = hasSendCurrentPagerIndex;
							if (boardControlView != null) {
								boardControlView.setIndex(currentPagerIndex);
							}
						}
						boardControlView.setPicShow(false);
						boardControlView.setVideoShow(false);
						pptControlView.setPicShow(false);
						pptControlView.setVideoShow(false);
					}
				} else {
					boardCommand.onLast(new CommandData<Object>(CommandProtocol.PreviousEdu, null));
					boardControlView.setPicShow(false);
					boardControlView.setVideoShow(false);
					pptControlView.setPicShow(false);
					pptControlView.setVideoShow(false);
				}
			} else {
				showToast("请勿频繁点击");
			}
		}

		@Override
		public void onIndex(int index) {
			if (boardCommand == null) {
				boardCommand = new BoardCommand(mService, mInstance);
			}
			// currentPagerIndex is clamped to the last id, but the request below uses the index
			// exactly as passed.
			currentPagerIndex = index;
			if (currentPagerIndex > boardIdlists.size() - 1) {
				currentPagerIndex = boardIdlists.size() - 1;
			}
			if (version < 2200) {
				mService.sendData(new Gson().toJson(new CommandData<>(CommandProtocol.SwitchBoardIndex, new SendBoardId(boardIdlists.get(index), null))).getBytes());
				boardControlView.setPicShow(false);
				boardControlView.setVideoShow(false);
				pptControlView.setPicShow(false);
				pptControlView.setVideoShow(false);
			}else {
				requestPagerIndex=index;
				boardCommand.onIndex(new CommandData<>(CommandProtocol.SwitchBoardIndex, new SendBoardId(boardIdlists.get(index),"1")));
				boardControlView.setPicShow(false);
				boardControlView.setVideoShow(false);
				pptControlView.setPicShow(false);
				pptControlView.setVideoShow(false);
			}
		}
	};
	
	/**
	 * lastPPTStatus blocks repeated open requests on PPT status 0, and openCounts tracks the
	 * retries made on status 3.
	 */
	public boolean lastPPTStatus = false;
	public int openCounts = 1;
	@SuppressLint("LongLogTag")
	private long sendPPPTIndexTime = 0;
	private boolean sendPPPTIndexFlag = false;
	// 翻页停止超过1秒后，请求一次当前PPT页码
	private Runnable mPPTControlRunnable = new Runnable() {

		@Override
		public void run() {
			while (sendPPPTIndexFlag) {
				Log.d(TAG, "sendData ...   { run: sendPPPTIndexTime=" + sendPPPTIndexTime + " System.currentTimeMillis()=" + System.currentTimeMillis());
				if (sendPPPTIndexTime == 0) {
					continue;
				}
				if (System.currentTimeMillis() - sendPPPTIndexTime > 1 * 1000) {
					if (pptCommand != null) {
						pptCommand.indexPage(-1);
					}
					sendPPPTIndexFlag = false;
					mPPTControlThread = null;
					break;
				}
			}

		}
	};


	/**
	 * Reads authorization from the service's ClassInfo, so it needs mService to be bound.
	 */
	public boolean getAuthorized() {
		return mService.getCurrentClassInfo().isAuthorized();
	}

	private Toast mToast;

	/**
	 * A single Toast is reused, so a new message replaces the one showing instead of queueing
	 * behind it.
	 */
	public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
