/*
 * Grid of students built from a private copy of the given list. Students with a non-empty tId are
 * drawn highlighted and open AllStudentMonitoringDialog when tapped; others are drawn in the
 * normal style and only produce a "not connected" toast.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.AllStudentMonitoringDialog;

import java.util.ArrayList;
import java.util.List;

public class StudentGridAdapter extends BaseAdapter {
	private List<studentList> mDatas;

	private Context mContext;

	private LayoutInflater mInflater;

	public StudentGridAdapter(Context context, List<studentList> datas) {
		// Copying means later edits to the caller's list have no effect until updateData is
		// called.
		mDatas = new ArrayList<studentList>();
		mContext = context;
		mDatas.addAll(datas);
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the rows with data and refreshes the grid. data must be non-null, since addAll
	 * throws NullPointerException on null.
	 */
	public void updateData(List<studentList> data) {
		Log.d("StudentGroupAdapter", "updateData: holder.gridView.getAdapter() != null");
		if (mDatas != null) {
			if (!mDatas.isEmpty()) {
				mDatas.clear();
			}
			mDatas.addAll(data);
		} else {
			mDatas = new ArrayList<studentList>();
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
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
	public long getItemId(int id) {
		// Every row id is 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.student_grid_item, null);
			holder = new Holder();
			holder.text = (TextView) convertView.findViewById(R.id.grid_text);
			convertView.setTag(holder);
		}else{
			holder= (Holder)convertView.getTag();
		}
		studentList student = mDatas.get(position);
		String name = student.getsName();
		String tId = student.gettId();
		holder.text.setText(name);
		// TextUtils.isEmpty treats both null and "" as not connected.
		if (!TextUtils.isEmpty(tId)) {
			holder.text.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.text.setBackgroundResource(R.drawable.student_demon_select);
		}else{
			holder.text.setTextColor(mContext.getResources().getColor(R.color.main_btn_color));
			holder.text.setBackgroundResource(R.drawable.studnet_demon_normal);
		}
		// The listener is set again on each bind and captures the current position, so a recycled
		// view opens the right student.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				studentList mList = (studentList) getItem(position);
				String studentName = mList.getsName();
				String studentId = mList.getsId();
				String tId = mList.gettId();
				// Repeats the connection test from binding, written out by hand.
				if (tId != null && tId.length() > 0) {
					AllStudentMonitoringDialog mDialog = new AllStudentMonitoringDialog(
							mContext, studentName, studentId);
					mDialog.show();
				} else {
					ToastUtil.showOnlyOnceMessage(studentName+"没有连接");
				}
			}
		});
		return convertView;
	}
	
	class Holder{
		TextView text;
	}

}
