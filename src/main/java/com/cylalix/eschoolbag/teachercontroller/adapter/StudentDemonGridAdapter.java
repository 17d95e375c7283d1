/*
 * Adapts a list of studentList items to grid cells using the view-holder pattern. A new cell is
 * inflated once and caches its TextView in its tag, and a recycled cell reuses it. Every bind
 * resets the cell's name text, text color and background, so a cell shows the same look whatever
 * it held before.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;

import java.util.List;

/**
 * Grid of one group's students on the demonstration screen; each cell shows the student name.
 */
public class StudentDemonGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<studentList> mDatas;
	private LayoutInflater mInflater;

	public StudentDemonGridAdapter(Context context, List<studentList> datas) {
		mContext = context;
		// The caller's list is kept by reference, not copied, so changes to it show after
		// notifyDataSetChanged.
		mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when students are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_student_demon_grid, null);
			holder = new Holder();
			holder.text = (TextView) convertView.findViewById(R.id.stu_demon_stu_name);
			convertView.setTag(holder);
		} else {
			// A recycled cell brings its holder in its tag, which saves a findViewById.
			holder = (Holder) convertView.getTag();
		}
		holder.text.setText(mDatas.get(position).getsName());
		holder.text.setTextColor(mContext.getResources().getColor(R.color.top_title_text_bg));
		// The color and background are set on every bind, not only at inflation, so a recycled
		// cell always returns to the normal look.
		holder.text.setBackgroundResource(R.drawable.studnet_demon_normal);
		return convertView;
	}

	class Holder {
		TextView text;
	}
}
