/*
 * Runs the teacher-side screen that collects student works question by question and lets the
 * teacher pick up to six works to compare. onCreate groups the class roster by group, asks the PC
 * side through TeacherControllerActivity.mService to open the work window, and shows a loading
 * dialog. WorksInfo events store mWorksInfo and post message 1, which syncs the receive state and
 * builds one WorkQuestionModel plus one WrittingFragment per question; message 2 then rebinds the
 * pager. CommandBean events carry submitted student ids, which message 4 marks on the newest
 * question. The static receiveFalg, questionIndex and questionsCount are shared with isPushBoard.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.EventData;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;
import com.cylalix.eschoolbag.teachercontroller.adapter.WrittingAdapter;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.fragment.WrittingFragment;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.LoginActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendResponse;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.listener.BaseQuitClassListener;
import com.cylalix.eschoolbag.teachercontroller.service.listener.LocalControlNotifyListener;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.CommandBean;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendStudentIdList;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendWrittingIndex;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SortStudents;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.WorkQuestionModel;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.WorksInfo;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.cylalix.eschoolbag.teachercontroller.view.LoadingDialog;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WrittingGetActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Preferences key under which saveWorksJson stores mWorksInfo as JSON and from which
	 * readWorksJson restores it.
	 */
	private static final String WORKS_JSON_KEY = "works_json";
	private ViewPager pager;
	private TabPageIndicator indicator;
	private TextView writting_get;
	/**
	 * Static, so it is shared by every instance and by isPushBoard. It is true while the current
	 * question is collecting works, and is set by onCreate, the collect button, the stop dialog
	 * and each WorksInfo from the PC.
	 */
	private static boolean receiveFalg = false;
	/**
	 * Index of the page being shown. It changes on page selection and follows the PC's current
	 * question index in writtenData.
	 */
	private static int questionIndex = 0;
	/** 提问题目总数 */
	private static int questionsCount = 0;
	private LinearLayout mBack;
	private TextView tvTitle;
	private TextView mContrast;
	private WrittingAdapter mFragmentPagerAdapter;
	/**
	 * One entry per question, in the same order as mFragments, so page i reads entry i through
	 * getWorkDataModel.
	 */
	private List<WorkQuestionModel> mWorkDataModel = new ArrayList<WorkQuestionModel>();
	/**
	 * Latest question state reported by the PC. It stays null until the first WorksInfo event
	 * arrives.
	 */
	private WorksInfo mWorksInfo;
	// 作品观摩对比选中人数
	private TextView mSelected;
	private TextView mContrastCancle;
	private TextView mConfirm;

	private ArrayList<WrittingFragment> mFragments = new ArrayList<WrittingFragment>();
	private NetManagerService mService;
	private ProgressDialog mProgressDialog;
	Gson mGson;
	/** 点击对比是否结束标志 */
	public static boolean isCompared = false;
	private CommonHintDialog myDialog;
	private LoadingDialog mDialog;
	private CommonHintDialog mEndCollectDialog;
	int stateCode = 0;
	private boolean isClick = false;
	/**
	 * Set when the PC closes this screen, so onDestroy skips sending HideWorkWindow.
	 */
	private boolean isPcControll = false;
	/**
	 * Ids from the latest student submission event. writtenData clears it.
	 */
	private List<String> stuIdList = new ArrayList<String>();
	/**
	 * Ids chosen for comparison, capped at 6 by addCompare. It is cleared on page change and
	 * whenever compare mode ends.
	 */
	private List<String> studentIdList = new ArrayList<String>();
	/**
	 * Roster grouped by group id, built once in onCreate and used as the template that
	 * copyBaseStudents clones for each question.
	 */
	private List<SortStudents> mSortStudents = new ArrayList<SortStudents>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registered before the open command is sent, so WorksInfo and CommandBean events reach
		// the onEventMainThread handlers; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// mService is only set later in onServiceConnected, so the commands sent from onCreate go
		// through TeacherControllerActivity.mService instead. initData binds again with the same
		// connection.
		bindService(new Intent(this, NetManagerService.class), mConnection,
				BIND_AUTO_CREATE);
		MobclickAgent.onEvent(this, "zuopinguanmo");
		TYEvent.onEvent(EventData.writingTimes);
		setContentView(R.layout.activity_writtingget);
		List<studentList> students = TeacherControllerActivity.mService
				.getStudentLists();
		// With no roster the screen closes before any view is looked up; the return keeps the rest
		// of onCreate from running.
		if (students == null || students.isEmpty()) {
			ToastUtil.showMessage(this, "获取学生列表信息失败");
			finish();
			return;
		}
		handleStudents(students);
		findViews();
		initData();
		mDialog = new LoadingDialog(this, R.style.Loading);
		mDialog.setMessage("加载中...");
		// When a MutualBean extra is present, the open command carries a SendResponse holding "1"
		// and the bean's running and target modules; otherwise the payload is null.
		MutualBean mutualBean = (MutualBean) getIntent().getSerializableExtra("MutualBean");
		if (mutualBean != null) {
			TeacherControllerActivity.mService
					.sendData(new Gson().toJson(
							new CommandData(CommandProtocol.OpenWorkWindow,
									new SendResponse("1", mutualBean.RunningModule, mutualBean.ToStartModule)))
							.getBytes());
		} else {
			TeacherControllerActivity.mService.sendData(new Gson().toJson(
					new CommandData(CommandProtocol.OpenWorkWindow, null)).getBytes());
		}
		// The loading dialog stays up until the first WorksInfo event dismisses it, or until the
		// back key does.
		mDialog.show();

		/** 结束收集作品的弹窗 */
		mEndCollectDialog = new CommonHintDialog(this);
		mEndCollectDialog.setMessage("您是否确定结束当前题目的作品接收？");
		// Confirming resets the stored writtingCode preference to 0, switches the local state to
		// not receiving, and sends StopWritingCollect through the bound service.
		mEndCollectDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {

			@Override
			public void confirm() {
				ToastUtil.showMessage(WrittingGetActivity.this, "结束接收学生作品");
				mEndCollectDialog.dismiss();
				PreferencesUtil.setIntData(WrittingGetActivity.this,
						"writtingCode", 0);
				receiveFalg = false;
				setReceiveFalg(receiveFalg);
				mService.sendData(new Gson().toJson(
						new CommandData(CommandProtocol.StopWritingCollect,
								null)).getBytes());

			}
		});
		mEndCollectDialog.setCancleOnclickListener(new CommonHintDialog.CancleOnclickListener() {

			@Override
			public void cancle() {
				mEndCollectDialog.dismiss();
			}
		});
		// The screen starts in the receiving state before the PC confirms it. setReceiveFalg needs
		// findViews to have run first, which it has by this point.
		receiveFalg = true;
		setReceiveFalg(true);
	}

	/**
	 * Groups the flat roster by gId, keeping groups in first-appearance order and copying each
	 * student into a new object. For example, A(g1), B(g2), C(g1) becomes [g1: A, C] and [g2: B].
	 * Each student costs a linear scan over the groups found so far.
	 */
	private void handleStudents(List<studentList> students) {
		if (!mSortStudents.isEmpty()) {
			mSortStudents.clear();
		}
		if (students != null && !students.isEmpty()) {
			for (studentList student : students) {
				boolean isFind = false;
				for (SortStudents sort : mSortStudents) {
					if (sort.getgId().equals(student.gId)) {
						isFind = true;
						studentList studentTmp = new studentList();
						studentTmp.setsId(student.getsId());
						studentTmp.setsName(student.getsName());
						studentTmp.setgId(student.getgId());
						studentTmp.setgName(student.gName);
						studentTmp.settId(student.gettId());
						sort.addStudent(studentTmp);
						break;
					}
				}
				if (!isFind) {
					SortStudents tmp = new SortStudents(student.gId,
							student.gName);
					studentList studentTmp = new studentList();
					studentTmp.setsId(student.getsId());
					studentTmp.setsName(student.getsName());
					studentTmp.setgId(student.getgId());
					studentTmp.setgName(student.gName);
					studentTmp.settId(student.gettId());
					tmp.addStudent(studentTmp);
					mSortStudents.add(tmp);
				}
			}
		}
	}

	/**
	 * Deep-copies the grouped roster, so each question gets its own student objects and
	 * setIsSubmit marks on one question do not show up on another. Only id, name, group and tId
	 * are copied; the submit flag is not.
	 */
	private List<SortStudents> copyBaseStudents() {
		List<SortStudents> students = new ArrayList<>();
		for (int j = 0; j < mSortStudents.size(); j++) {
			SortStudents student = new SortStudents();
			student.setgId(mSortStudents.get(j).getgId());
			student.setgName(mSortStudents.get(j).getgName());
			List<studentList> list = new ArrayList<>();
			for (studentList tmp : mSortStudents.get(j).getStudents()) {
				studentList studentTmp = new studentList();
				studentTmp.setsId(tmp.getsId());
				studentTmp.setsName(tmp.getsName());
				studentTmp.setgId(tmp.getgId());
				studentTmp.setgName(tmp.gName);
				studentTmp.settId(tmp.gettId());
				list.add(studentTmp);
			}
			student.setStudents(list);
			students.add(student);
		}
		return students;
	}

	private void initData() {
		bindService(new Intent(this, NetManagerService.class), mConnection,
				BIND_AUTO_CREATE);
		setViewPager();
	}


	/**
	 * The adapter wraps the same mFragments list, so pages appear by adding to that list and
	 * calling notifyDataSetChanged. Selecting a page stores its index, clears the compare
	 * selection, sends flag 4 to the fragments and tells the PC which question is shown.
	 */
	private void setViewPager() {

		mFragmentPagerAdapter = new WrittingAdapter(
				getSupportFragmentManager(), mFragments);
		pager.setAdapter(mFragmentPagerAdapter);
		mFragmentPagerAdapter.notifyDataSetChanged();
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				questionIndex = arg0;
				LogUtil.v("tqs", "questionIndex = " + questionIndex);
				studentIdList.clear();
				mSelected.setText(
						"已选择" + studentIdList.size() + "/6");
				notifyFragments(4);
				TeacherControllerActivity.mService
						.sendData(new Gson()
								.toJson(new CommandData(
										CommandProtocol.SwitchWritingQuestionIndex,
										new SendWrittingIndex(questionIndex)))
								.getBytes());

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	private void findViews() {

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		writting_get = (TextView) findViewById(R.id.writting_get);
		mBack = (LinearLayout) findViewById(R.id.writting_back);
		mBack.setOnClickListener(this);
		writting_get.setOnClickListener(this);
		mContrast = (TextView) findViewById(R.id.btn_contrast);
		mContrast.setOnClickListener(this);
		mSelected = (TextView) findViewById(R.id.tv_selected);
		mContrastCancle = (TextView) findViewById(R.id.btn_contrast_cancle);
		mContrastCancle.setOnClickListener(this);
		mConfirm = (TextView) findViewById(R.id.btn_confirm);
		mConfirm.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.center_title);

	}


	/**
	 * Writes only when at least one question exists, so an empty state never replaces a stored
	 * one.
	 */
	private void saveWorksJson() {
		LogUtil.lsw("存放缓存数据");
		if (mWorksInfo != null && mWorksInfo.getWorkDataModel() != null
				&& mWorksInfo.getWorkDataModel().size() > 0) {
			PreferencesUtil.setStringData(this, WORKS_JSON_KEY,
					new Gson().toJson(mWorksInfo));
		}
	}


	/**
	 * Replaces mWorksInfo only when a non-empty string is stored.
	 */
	public void readWorksJson() {
		LogUtil.lsw("读取缓存数据");
		String worksJson = PreferencesUtil.getStringData(this, WORKS_JSON_KEY);
		if (!TextUtils.isEmpty(worksJson)) {
			mWorksInfo = new Gson().fromJson(worksJson, WorksInfo.class);
		}
	}

	protected String[] arr;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.writting_get:
				/** 如果已收到七道题目回调数据，就提示用户当前最多只能接收七道题目 */
				if (mWorksInfo != null && mWorksInfo.getQuestionSum() >= 7
						&& !receiveFalg) {
					ToastUtil.showMessage(WrittingGetActivity.this,
							"最多只能接收7道题目");
					return;
				}
				/** 以下是正常收题逻辑回调 */
				if (receiveFalg) {
					if (mEndCollectDialog != null
							&& !mEndCollectDialog.isShowing()) {
						mEndCollectDialog.show();
					}
				} else {
					ToastUtil.ShortToast("开始接收学生作品");
					receiveFalg = true;
					setReceiveFalg(receiveFalg);
					mDialog.show();
					mService.sendData(new Gson().toJson(new CommandData(
							CommandProtocol.StartWritingCollect, null))
							.getBytes());
				}

				break;
			case R.id.writting_back:
				showQuitHintTip();
				break;
			// 作品观摩进入对比
			case R.id.btn_contrast:
				// Comparison is blocked only while collecting and viewing the newest question. For
				// example, with questionsCount 3, questionIndex 2 and receiving, the toast shows;
				// on page 0 or 1 comparison is allowed.
				if (receiveFalg && questionIndex == questionsCount - 1) {
					ToastUtil.showMessage(WrittingGetActivity.this,
							"请先结束当前作品接收才能进行对比");
					return;
				}
				// Enters compare mode: sends flag 1 to the fragments, hides the normal bar, and
				// shows confirm, cancel and a zeroed counter.
				isCompared = true;
				notifyFragments(1);
				mBack.setVisibility(View.GONE);
				writting_get.setVisibility(View.GONE);
				mContrast.setVisibility(View.GONE);
				mConfirm.setVisibility(View.VISIBLE);
				mSelected.setText("已选择0/6");
				mSelected.setVisibility(View.VISIBLE);
				mContrastCancle.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.INVISIBLE);
				break;
			// 退出作品对比
			case R.id.btn_contrast_cancle:
				// Leaves compare mode with the same steps as handler message 3.
				isCompared = false;
				notifyFragments(2);
				mConfirm.setVisibility(View.GONE);
				mContrastCancle.setVisibility(View.GONE);
				mSelected.setVisibility(View.GONE);
				mContrast.setVisibility(View.VISIBLE);
				writting_get.setVisibility(View.VISIBLE);
				mBack.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.VISIBLE);
				studentIdList.clear();
				break;
			case R.id.btn_confirm:// 确定
				// isClick blocks repeat taps. It is cleared by handler message 3, which is posted
				// 500 ms after a successful send, or at once when the send fails.
				if (!isClick) {
					if (studentIdList == null || studentIdList.size() == 0) {
						ToastUtil.showMessage(this, "请至少选择一个作品");
						return;
					} else {
						// 第一次发送作品对比指令
						isClick = true;
						// The boolean result of sendData decides whether to leave compare mode
						// after the delay or to allow another try right away.
						boolean sendData = mService.sendData(new Gson()
								.toJson(new CommandData(CommandProtocol.WorksComparation, new SendStudentIdList(studentIdList))).getBytes());
						if (sendData) {
							for (int i = 0; i < studentIdList.size(); i++) {
								String string = studentIdList.get(i);
								LogUtil.lsw("发送的作品对比的学生id = " + string);
							}
							mHandler.sendEmptyMessageDelayed(3, 500);
						} else {
							isClick = false;
						}
					}
				}
				break;
		}
	}

	/**
	 * 更新 mFragments 数据
	 */
	private void notifyFragments(int flag) {
		if (mFragments != null && !mFragments.isEmpty()) {
			for (WrittingFragment tmp : mFragments) {
				tmp.notifyChange(flag);
			}
		}
	}

	/**
	 * Builds the quit dialog once and reuses it afterwards. Confirming finishes the activity, and
	 * onDestroy then sends HideWorkWindow.
	 */
	private void showQuitHintTip() {
		if (myDialog != null && myDialog.isShowing()) {
			return;
		}
		if (myDialog != null) {
			myDialog.show();
		} else {
			myDialog = new CommonHintDialog(this);
			myDialog.setMessage("您确定要退出作品观摩？");
			myDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {

				@Override
				public void confirm() {

					myDialog.dismiss();
					WrittingGetActivity.this.finish();
				}
			});
			myDialog.setCancleOnclickListener(new CommonHintDialog.CancleOnclickListener() {

				@Override
				public void cancle() {
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}

	}

	/**
	 * Runs on the main looper. 1 applies a WorksInfo, 2 rebinds the pager, 3 ends compare mode
	 * after a send, and 4 applies submissions.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 1:
					LogUtil.lsw("作品收集PC回调返回数据后走这里");
					// mWorksInfo is non-null here, because message 1 is only posted after
					// onEventMainThread assigns a non-null WorksInfo.
					boolean isreceiverFlag = mWorksInfo
							.isCurrentQuestionReceiveStatus();
					if (isreceiverFlag) {
						LogUtil.lsw("开始接收");
						receiveFalg = true;
						setReceiveFalg(true);
					} else {
						LogUtil.lsw("停止接收");
						receiveFalg = false;
						setReceiveFalg(false);
					}
					writtenData();
					break;
				case 2:
					updateFragments();
					break;
				case 3:// 对比指令发出后退出对比状态
					isCompared = false;
					isClick = false;
					notifyFragments(2);
					mConfirm.setVisibility(View.GONE);
					mContrastCancle.setVisibility(View.GONE);
					mSelected.setVisibility(View.GONE);
					mContrast.setVisibility(View.VISIBLE);
					writting_get.setVisibility(View.VISIBLE);
					mBack.setVisibility(View.VISIBLE);
					tvTitle.setVisibility(View.VISIBLE);
					studentIdList.clear();
					break;
				case 4:
					// PC收到作品回调展示更新数据
					updateContrast();
					break;
				default:
					break;
			}
		}

	};

	/**
	 * On connect it keeps the service and installs two listeners: a class quit opens LoginActivity
	 * and finishes, and a local-control notice finishes this screen.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			NetManagerService.LocalBinder binder = (NetManagerService.LocalBinder) service;
			mService = binder.getService();
			mService.setmBaseQuitClassListener(new BaseQuitClassListener() {

				@Override
				public void baseQuitClass() {
					startActivity(new Intent(WrittingGetActivity.this,
							LoginActivity.class));
					WrittingGetActivity.this.finish();
				}
			});
			mService.setLocalControlNotifyListener(new LocalControlNotifyListener() {

				@Override
				public void finishActivity() {
					// Set before finish so that onDestroy does not send HideWorkWindow back to the
					// PC.
					isPcControll = true;
					WrittingGetActivity.this.finish();

				}
			});
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		isClick = false;
		if (!isPcControll && mService != null) {
			mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.HideWorkWindow, null)).getBytes());
		}
		if (mConnection != null) {
			LogUtil.lsw("服务解除绑定");
			unbindService(mConnection);
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (mEndCollectDialog != null && mEndCollectDialog.isShowing()) {
			mEndCollectDialog.dismiss();
			mEndCollectDialog = null;
		}
		studentIdList.clear();
		mFragments.clear();
		isPcControll = false;
		isCompared = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ishandle = true;
		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				} else {
					showQuitHintTip();
				}
				break;
			default:
				ishandle = super.onKeyDown(keyCode, event);
				break;
		}
		return ishandle;
	}

	/**
	 * Setting the adapter again makes the pager rebuild its pages from mFragments. For example, if
	 * after a new question there are 3 fragments, questionIndex is 2 and the pager sits on 1, it
	 * moves to page 2, the last page.
	 */
	private void updateFragments() {
		Log.d("updateFragments", "updateFragments: start");
		if (mFragments != null && mFragments.size() > 0) {
			Log.d("updateFragments", "updateFragments: in if judge");
			questionsCount = mFragments.size();
			LogUtil.lsw("mFragmentPagerAdapter notifyDataSetChanged");
			pager.setAdapter(mFragmentPagerAdapter);
			indicator.setViewPager(pager);

			if (pager.getCurrentItem() != questionIndex) {
				pager.setCurrentItem(mFragments.size() - 1, true);
			}
			indicator.notifyDataSetChanged();
			mFragmentPagerAdapter.notifyDataSetChanged();
		}
	}

	/** 初始化作品收集界面数据 */
	private void writtenData() {
		LogUtil.lsw("根据PC返回的数据 初始化作品收集界面数据");
		// Cleared so that an earlier submission list is not applied again by a later message 4.
		stuIdList.clear();
		if (mWorksInfo != null) {
			LogUtil.lsw("PC回调返回writiten数据");
			boolean currentQuestionReceiveStatus = mWorksInfo
					.isCurrentQuestionReceiveStatus();
			if (currentQuestionReceiveStatus) {
				receiveFalg = true;
				setReceiveFalg(true);
			} else {
				receiveFalg = false;
				setReceiveFalg(false);
			}

			/** 仅当题目总数相同且题目下标相同时，这次回调更新不作任何处理 */
			if (mFragments.size() != mWorksInfo.getQuestionSum()
					|| questionIndex != mWorksInfo.getCurrentQuestionIndex()) {
				// If the count is unchanged and only the index differs, the pager just moves to
				// the PC's index. If the count changed, the first callback builds one page per
				// question, and later callbacks append only the last entry of the PC's list. For
				// example, with 2 fragments and questionSum 3, the question at PC index 2 becomes
				// page 2.
				if (mFragments.size() == mWorksInfo.getQuestionSum()
						&& questionIndex != mWorksInfo.getCurrentQuestionIndex()) {
					questionIndex = mWorksInfo.getCurrentQuestionIndex();
					pager.setCurrentItem(questionIndex, true);
				} else {
					questionIndex = mWorksInfo.getCurrentQuestionIndex();
					LogUtil.lsw("当前问题页面下标" + questionIndex);
					Log.d("writtenData", "writtenData: start judge");
					if (mFragments.isEmpty()) {
						Log.d("writtenData", "writtenData: start judge isEmpty");
						// Each question gets a fresh roster copy, with the ids already reported
						// for that question marked as submitted.
						for (int i = 0; i < mWorksInfo.getWorkDataModel().size(); i++) {
							Log.d("writtenData",
									"writtenData: start true for i=" + i);
							// 获取数据并存储到mWorkDataModel中
							WorkQuestionModel dataModel = new WorkQuestionModel();
							dataModel.setQuestionId(mWorksInfo
									.getWorkDataModel().get(i).getQuestionId());
							dataModel.setQuestionTitle(mWorksInfo
									.getWorkDataModel().get(i)
									.getQuestionTitle());
							dataModel.setStudentIdList(mWorksInfo
									.getWorkDataModel().get(i)
									.getStudentIdList());
							dataModel.setmSortStudents(copyBaseStudents());
							updateSubmitInfo(dataModel.getStudentIdList(),
									dataModel.getmSortStudents());
							mWorkDataModel.add(dataModel);

							WrittingFragment fragment = WrittingFragment
									.newInstance(i);

							mFragments.add(fragment);
							mFragmentPagerAdapter.notifyDataSetChanged();
						}
					} else {
						Log.d("writtenData",
								"writtenData: start judge is not Empty");
						WorkQuestionModel dataModel = new WorkQuestionModel();
						dataModel.setQuestionId(mWorksInfo.getWorkDataModel()
								.get(mWorksInfo.getWorkDataModel().size() - 1)
								.getQuestionId());
						dataModel.setQuestionTitle(mWorksInfo
								.getWorkDataModel()
								.get(mWorksInfo.getWorkDataModel().size() - 1)
								.getQuestionTitle());
						dataModel.setStudentIdList(mWorksInfo
								.getWorkDataModel()
								.get(mWorksInfo.getWorkDataModel().size() - 1)
								.getStudentIdList());
						dataModel.setmSortStudents(copyBaseStudents());
						updateSubmitInfo(dataModel.getStudentIdList(),
								dataModel.getmSortStudents());
						mWorkDataModel.add(dataModel);
						WrittingFragment mFragment = WrittingFragment
								.newInstance(mWorkDataModel.size() - 1);
						mFragments.add(mFragment);
						mFragmentPagerAdapter.notifyDataSetChanged();

					}
					Log.d("writtenData",
							"writtenData: start judge is not Empty and start handler 2");
					// Queued rather than called directly, so the pager rebuild runs after this
					// message finishes.
					mHandler.sendEmptyMessage(2);
				}
			}
		}
	}

	/**
	 * Returns null only when no question exists yet. An index past the end throws
	 * IndexOutOfBoundsException from the list.
	 */
	public WorkQuestionModel getWorkDataModel(int questIndex) {
		return mWorkDataModel != null && !mWorkDataModel.isEmpty() ? mWorkDataModel
				.get(questIndex) : null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The parameter shadows the static field, so this only changes the button text, its background
	 * and the compare button's visibility; callers set receiveFalg themselves.
	 */
	private void setReceiveFalg(boolean receiveFalg) {
		if (receiveFalg) {
			writting_get.setText("停止接收");
			writting_get.setBackgroundResource(R.drawable.new_ic_stu_rank_stop_bg);
			mContrast.setVisibility(View.GONE);
		} else {
			writting_get.setText("新增一题");
			writting_get.setBackgroundResource(R.drawable.new_ic_gray_btn_bg);
			mContrast.setVisibility(View.VISIBLE);

		}
	}

	/** 查看学生作品，返回数据 */
	public void onEventMainThread(WorksInfo worksInfo) {

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (worksInfo != null) {
			mWorksInfo = worksInfo;
			mHandler.sendEmptyMessage(1);
		}
	}

	/** 学生提交作品回调事件 */
	public void onEventMainThread(CommandBean commandBean) {
		if (commandBean != null) {
			ToastUtil.showMessage(this, "收到学生提交作品信息");
			List<String> commandContentList = commandBean.commandContent;
			LogUtil.lsw(commandContentList.size() + "学生提交作品回调集合数量");
			stuIdList = commandContentList;
			mHandler.sendEmptyMessage(4);
			LogUtil.lsw("学生作品集合数量" + stuIdList.size() + "~~~~~");
		}
	}

	/** 选择添加指定人数显示内容 */
	public void addCompare(String stuId) {

		if (studentIdList.size() >= 6) {
			ToastUtil.showMessage(this,
					"最多选择6个学生进行作品对比");
			return;
		}
		if (!studentIdList.contains(stuId)) {
			studentIdList.add(stuId);
			mSelected.setText("已选择" + studentIdList.size() + "/6");
		}
	}

	/** 已选择学生数 */
	public int getSelectedStudents() {
		return studentIdList.size();
	}

	/** 选择删除指定人数显示内容 */
	public void removeComare(String stuId) {
		if (!studentIdList.isEmpty()) {
			studentIdList.remove(stuId);
			mSelected.setText("已选择" + studentIdList.size() + "/6");
		}
	}

	/**
	 * Does nothing without submissions or questions. Otherwise it marks submitters on the newest
	 * question's roster and sends flag 3.
	 */
	public void updateContrast() {

		if (stuIdList == null || stuIdList.isEmpty() || mWorkDataModel == null
				|| mWorkDataModel.isEmpty()) {
			return;
		}
		updateSubmitInfo(stuIdList,
				mWorkDataModel.get(mWorkDataModel.size() - 1).getmSortStudents());
		notifyFragments(3);
	}

	/**
	 * Sets isSubmit to true on every roster entry whose sId matches a submitted id; marks are
	 * never cleared here. For example, with ids ["s2"] and groups g1 {s1, s2}, only s2 is marked.
	 */
	public void updateSubmitInfo(List<String> submitIds, List<SortStudents> allStudents) {
		if (submitIds == null || submitIds.isEmpty() || allStudents == null
				|| allStudents.isEmpty()) {
			return;
		}
		for (int k = 0; k < submitIds.size(); k++) {
			for (SortStudents tmp : allStudents) {
				for (int h = 0; h < tmp.getStudents().size(); h++) {
					if (submitIds.get(k).equals(tmp.getStudents().get(h).getsId())) {
						tmp.getStudents().get(h).setIsSubmit(true);
					}
				}
			}
		}
	}

	/**
	 * Static so it can be called without an instance. It is true only while collecting and showing
	 * the newest page, which is the same rule btn_contrast uses to block comparison.
	 */
	public static boolean isPushBoard() {
		Log.i("aaa", receiveFalg + " questionIndex " +questionIndex +"  questionsCount"+questionsCount);
		return receiveFalg && questionIndex == questionsCount - 1;
	}


}
