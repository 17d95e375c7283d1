/*
 * Lists student groups, each row holding a group name and a nested grid of students backed by
 * StudentDemonGridAdapter. A first tap in a group's grid opens DemonstrateDialog for that student
 * and remembers it. The next tap in the same grid cancels: it restores that student's cell style,
 * shows a toast and sends StopStudentScreenShare. The isDemon flag is shared by all groups and
 * tells whether the latest action started a demonstration.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentGroup;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.DemonstrateDialog;
import com.cylalix.eschoolbag.teachercontroller.view.MyGridView;

import java.util.List;

public class StudentDemonAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudentGroup> groups;
	private LayoutInflater mInflater;
	/**
	 * Set true on start and false on cancel by any group's grid; read through isDemon().
	 */
	private boolean isDemon = false;

	/**
	 * The groups list is kept by reference, so changes to it show after the caller notifies.
	 */
	public StudentDemonAdapter(Context context, List<StudentGroup> groups) {
		mContext = context;
		this.groups = groups;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentDemonViewholder mDemonViewholder;
		if(convertView == null){
			mDemonViewholder = new StudentDemonViewholder();
			convertView = mInflater.inflate(R.layout.item_student_demon, null);
			mDemonViewholder.mGroupName = (TextView)convertView.findViewById(R.id.stu_demon_group_name);
			mDemonViewholder.myGridView = (MyGridView)convertView.findViewById(R.id.stu_demon_gridView);
			convertView.setTag(mDemonViewholder);
		}else {
			mDemonViewholder = (StudentDemonViewholder)convertView.getTag();
		}

		StudentGroup studentGroup = groups.get(position);

		mDemonViewholder.mGroupName.setText(studentGroup.getGroupName());

		// A new grid adapter and listener are made on every bind, so the listener's start/cancel
		// state resets whenever the row is rebound.
		final StudentDemonGridAdapter mDemonGridAdapter = new StudentDemonGridAdapter(mContext, studentGroup.getStudents());

		mDemonViewholder.myGridView.setAdapter(mDemonGridAdapter);

		mDemonViewholder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 0 means the next tap starts a demonstration and 1 means it cancels; the cancel works
			// whichever student is tapped.
			int flag = 0;
			// The student whose demonstration was started from this group, and its grid position.
			studentList demonBean;
			int demonPosition;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView mTextView = (TextView) view.findViewById(R.id.stu_demon_stu_name);
				studentList mBean = (studentList) mDemonGridAdapter.getItem(position);
				if (flag == 0) { // 开始演示未点击状态
					isDemon = true;
					String studentId = mBean.getsId();
					// The dialog receives the tapped student's name and sId.
					DemonstrateDialog mDialog = new DemonstrateDialog(mContext, mBean.getsName(), studentId);
					mDialog.show();
					demonBean = mBean;
					demonPosition = position;
					flag = 1;
				} else if (flag == 1) { // 取消演示点击状态
					// Cancelling restores the demonstrating student's cell to its normal style and sends
					// StopStudentScreenShare with a null payload.
					isDemon = false;
					ToastUtil.ShortToast("已取消" + demonBean.getsName() + "的演示");
					// getChildAt indexes only visible children, so the grid position is shifted by
					// the first visible position; for example, position 7 with first visible 4
					// gives child 3. It is null when the cell is off-screen, and then no restyling
					// happens.
					View demonView = parent.getChildAt(demonPosition - parent.getFirstVisiblePosition());
					if (demonView != null) {
						mTextView = (TextView) demonView.findViewById(R.id.stu_demon_stu_name);
						mTextView.setBackgroundResource(R.drawable.studnet_demon_normal);
						mTextView.setTextColor(mContext.getResources().getColor(R.color.top_title_text_bg));
					}
					TeacherControllerActivity.mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.StopStudentScreenShare,null)).getBytes());
					flag = 0;
				}
			}
		});


		return convertView;
	}

	public boolean isDemon() {
		return isDemon;
	}

	class StudentDemonViewholder {
		TextView mGroupName;
		MyGridView myGridView;
	}

}
