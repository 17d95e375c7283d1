/*
 * Lists the students known to `TeacherControllerActivity.mService`, grouped by group id, so the
 * teacher can pick one to demonstrate. `initData` flattens the service's student list into three
 * lookup collections and then into `StudentGroup` rows. The adapter is built over the same
 * `mStudentGroups` list. Refresh clears everything, rebuilds in place and notifies the adapter.
 * Leaving by the back button or the back key sends a stop-monitoring command and, if that send
 * succeeds, a hide-window command, then finishes. Any Bundle posted on EventBus also closes the
 * screen.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.EventData;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;
import com.cylalix.eschoolbag.teachercontroller.adapter.StudentGroupAdapter;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentGroup;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.ButtonClickutil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllStudentMonitoringActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = AllStudentMonitoringActivity.class.getName();

	private LinearLayout left_back;
	private TextView center_title, mRefresh;
	private ListView mContentListView;

	/**
	 * The adapter keeps this exact list, so `refreshData` must clear and refill it rather than
	 * assign a new list.
	 */
	private List<StudentGroup> mStudentGroups = new ArrayList<StudentGroup>();
	private StudentGroupAdapter mAdapter;

	/********************** 班级数据专用 ***************************/
	private Map<String, List<studentList>> groupMap = new HashMap<String, List<studentList>>();// key为组Id，value为学生列表
	private Map<String, String> groupNames = new HashMap<String, String>();// key为组Id，value为组名
	/**
	 * `HashMap` keeps no order, so this list records group ids in the order they first appear; the
	 * groups are displayed in that order.
	 */
	private List<String> groupIds = new ArrayList<String>();// 组Id列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_stu_mon);
		EventBus.getDefault().register(this);
		MobclickAgent.onEvent(mInstance, "xueshengyanshi");
		// Each opening of this screen is counted twice: once through the umeng agent and once as
		// `EventData.showTimes` through `TYEvent`.
		TYEvent.onEvent(EventData.showTimes);
		// The data is built before `initView` so the adapter is created over an already filled
		// list and needs no initial notify.
		initData();
		initView();
	}

	private void initView() {
		View view = findViewById(R.id.all_stu_mon_top);
		left_back = (LinearLayout) view.findViewById(R.id.left_back);
		center_title = (TextView) view.findViewById(R.id.center_title);
		mRefresh = (TextView) view.findViewById(R.id.tv_refresh);
		mRefresh.setVisibility(View.VISIBLE);
		center_title.setText(R.string.student_demonstrate);
		left_back.setOnClickListener(this);
		mRefresh.setOnClickListener(this);
		mContentListView = (ListView) findViewById(R.id.content_listview);
		mAdapter = new StudentGroupAdapter(this, mStudentGroups);
		mContentListView.setAdapter(mAdapter);
	}

	private void initData() {
		// For example, students A(g1), B(g2), C(g1) give groupIds [g1, g2], g1→[A, C] and g2→[B],
		// so two `StudentGroup` rows are created in that order.
		handleGroupData();
		for (String groupId : groupIds) {
			String groupName = groupNames.get(groupId);
			List<studentList> students = groupMap.get(groupId);
			StudentGroup mStudentGroup = new StudentGroup(groupName, students);
			mStudentGroups.add(mStudentGroup);
		}
	}
	
	private void refreshData(){
		// All four collections must be emptied. If `groupMap` kept its old keys, `containsKey`
		// would skip re-adding ids and the old student lists would gain duplicates.
		mStudentGroups.clear();
		groupIds.clear();
		groupMap.clear();
		groupNames.clear();
		initData();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 处理并整理班级信息
	 */
	private void handleGroupData() {
		// With no service or a null student list, every collection stays empty and the list shows
		// no groups.
		if (TeacherControllerActivity.mService != null) {
			List<studentList> mStudentLists = TeacherControllerActivity.mService
					.getStudentLists();
			if (mStudentLists != null) {
				for (studentList student : mStudentLists) {
					String gId = student.getgId();
					// The first student seen for a group id creates its entry and fixes the group
					// name. Later students of that group only append, so a different `gName` on
					// them is ignored. `HashMap` accepts a null key, so students whose group id is
					// null are gathered into one group.
					if (!groupMap.containsKey(gId)) {
						groupIds.add(gId);
						groupNames.put(gId, student.getgName());
						groupMap.put(gId, new ArrayList<studentList>());
					}
					groupMap.get(gId).add(student);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:

			// Short-circuiting makes `rs` false when there is no service. `HideMoreWindow` is sent
			// only after the stop command succeeds, and `finish` runs either way.
			boolean rs = TeacherControllerActivity.mService != null && TeacherControllerActivity.mService
					.sendData(new Gson().toJson(
							new CommandData(CommandProtocol.StopStudentScreenMonitor, null))
							.getBytes());
			if (rs) {
				TeacherControllerActivity.mService
						.sendData(new Gson().toJson(
								new CommandData(CommandProtocol.HideMoreWindow, null)).getBytes());
			}
			finish();
			break;
		case R.id.tv_refresh:
			// A click that `ButtonClickutil` reports as a fast double click is ignored, so only
			// separated taps trigger a rebuild.
			boolean isFastClick = ButtonClickutil.isFastDoubleClick();
			if(!isFastClick){
				refreshData();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Unlike the details screen, any non-null Bundle closes this screen without looking at its
	 * contents.
	 */
	public void onEventMainThread(Bundle bundle) {
		if (bundle != null) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// The back key repeats the back-button sequence. After `finish`, the key is still
			// passed on to `super.onKeyDown`.
			boolean rs = TeacherControllerActivity.mService != null && TeacherControllerActivity.mService
					.sendData(new Gson().toJson(
							new CommandData(CommandProtocol.StopStudentScreenMonitor, null))
							.getBytes());
			if (rs) {
				TeacherControllerActivity.mService
						.sendData(new Gson().toJson(
								new CommandData(CommandProtocol.HideMoreWindow, null)).getBytes());
			}
			finish();
			break;

		}
		// Keys other than back go straight to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
