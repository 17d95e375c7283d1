/*
 * Lists the class's students grouped by group id so the teacher can control who may demonstrate,
 * and guards leaving the screen while a demonstration runs. Student data comes from the shared
 * service in TeacherControllerActivity. handleGroupData buckets it, and initData turns the buckets
 * into StudentGroup rows for StudentDemonAdapter. A broadcast receiver sets isStudentDemon to true
 * when a demonstration starts. The back button checks both that flag and the adapter before it
 * sends HideMoreWindow and finishes.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.adapter.StudentDemonAdapter;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentGroup;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生演示权限控制
 */
public class StudentDemonstrateActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = StudentDemonstrateActivity.class
			.getName();
	private LinearLayout mBack;
	private ListView mStudentDemonlist;
	private TextView center_title;
	private StudentDemonAdapter mAdapter;
	private StudentDemonReceiver mReceiver;
	/**
	 * Starts false, is set only by the receiver, and is cleared only in onClick when the adapter
	 * reports no demonstration.
	 */
	private boolean isStudentDemon;

	private List<StudentGroup> mStudentGroups = new ArrayList<StudentGroup>();

	/**
	 * groupMap, groupNames and groupIds are filled together by handleGroupData and share the same
	 * keys. groupIds keeps first-seen order, because HashMap iteration order is unspecified.
	 */
	private Map<String, List<studentList>> groupMap = new HashMap<String, List<studentList>>();
	private Map<String, String> groupNames = new HashMap<String, String>();
	private List<String> groupIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.activity_student_demonstrate);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.android.student.demon");
		mReceiver = new StudentDemonReceiver();
		registerReceiver(mReceiver, mIntentFilter);
		// initView runs first, so the adapter is created with mStudentGroups before initData adds
		// any rows to it.
		initView();
		initData();
	}

	private void initData() {
		handleGroupData();

		// Example: students A in g1, B in g2 and C in g1 give groupIds [g1, g2] and two rows: g1
		// with A and C, and g2 with B.
		for (String groupId : groupIds) {
			String name = groupNames.get(groupId);
			List<studentList> students = groupMap.get(groupId);
			mStudentGroups.add(new StudentGroup(name, students));
		}
	}

	private void handleGroupData() {
		// With no service connected nothing is grouped and the list stays empty.
		if (TeacherControllerActivity.mService != null) {
			List<studentList> studentLists = TeacherControllerActivity.mService
					.getStudentLists();

			for (studentList student : studentLists) {
				String groupId = student.getgId();
				if (!groupMap.containsKey(groupId)) {
					groupIds.add(groupId);
					// The group's name comes from the first student seen with that id; later
					// students' group names are not consulted.
					groupNames.put(groupId, student.getgName());
					groupMap.put(groupId, new ArrayList<studentList>());
				}
				groupMap.get(groupId).add(student);
			}
		}
	}

	private void initView() {
		View view = findViewById(R.id.stu_demo_top);
		mBack = (LinearLayout) view.findViewById(R.id.left_back);
		center_title = (TextView) view.findViewById(R.id.center_title);
		center_title.setText(R.string.student_demonstrate);
		mBack.setOnClickListener(this);

		mStudentDemonlist = (ListView) findViewById(R.id.student_demon_list);
		mAdapter = new StudentDemonAdapter(StudentDemonstrateActivity.this,
				mStudentGroups);
		mStudentDemonlist.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_back:
			// When the adapter reports no demonstration, that clears any flag a broadcast set
			// earlier. When it reports one running, the flag is left as the broadcast left it.
			boolean isDemon = mAdapter.isDemon();
			if (!isDemon) {
				LogUtil.lsw("已取消了学生演示");
				isStudentDemon = false;
			}else{
				LogUtil.lsw("没有取消学生演示");
			}
			
			// Only this in-screen back button applies the check; the screen stays open and shows a
			// toast until the demonstration is stopped.
			if(isStudentDemon){
				ToastUtil.ShortToast("有学生正在演示,请先关闭该学生演示在返回");
			}else{
				// The hide command is sent only when a service exists, but finish runs either way.
				if (TeacherControllerActivity.mService != null) {
					TeacherControllerActivity.mService.sendData(new Gson().toJson(
							new CommandData(CommandProtocol.HideMoreWindow, null))
							.getBytes());
				}
				finish();
			}
			break;

		default:
			break;
		}
	}

	private class StudentDemonReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals("com.android.student.demon")) {
					// The flag is never reset here; only the adapter check in onClick can clear
					// it.
					isStudentDemon=true;
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

}
