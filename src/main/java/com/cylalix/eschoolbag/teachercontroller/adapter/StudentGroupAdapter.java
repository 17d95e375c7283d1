/*
 * Adapts student groups to list rows, each holding a group name and a nested grid. When a row is
 * first bound, its grid gets a new StudentGridAdapter. When the row is recycled for another group,
 * that same adapter is kept and given the new students through updateData instead of being
 * replaced.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentGroup;
import com.cylalix.eschoolbag.teachercontroller.view.MyGridView;

import java.util.List;

/**
 * One row per student group: the group name above a grid of its students (StudentGridAdapter).
 */
public class StudentGroupAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudentGroup> groups;
	private LayoutInflater mInflater;

	public StudentGroupAdapter(Context context, List<StudentGroup> groups) {
		mContext = context;
		// The caller's list is kept by reference, so getCount reads its current size each time.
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
		// Ids are positions, so they move when groups are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_student_group, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.student_group_name);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.student_group_grid);
			// The holder is stored in the tag so a recycled row skips its lookups, and its grid
			// keeps the adapter set on an earlier bind.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		StudentGroup studentGroup = groups.get(position);
		// The name is set on every bind because a recycled row may still show another group's
		// name.
		holder.groupName.setText(studentGroup.getGroupName());
		// 复用的行只更新学生数据
		if (holder.gridView.getAdapter() != null) {
			((StudentGridAdapter) holder.gridView.getAdapter()).updateData(studentGroup.getStudents());
		} else {
			// This is the first bind for this row view, so its grid gets its own adapter over this
			// group's student list.
			holder.gridView.setAdapter(new StudentGridAdapter(mContext, studentGroup.getStudents()));
		}
		return convertView;
	}

	class Holder {
		TextView groupName;
		MyGridView gridView;
	}
}
