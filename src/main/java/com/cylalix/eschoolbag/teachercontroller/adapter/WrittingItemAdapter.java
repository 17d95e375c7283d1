/*
 * Supplies the grid cells for one group of students. Each cell shows a student's name, a
 * background that marks whether the student has submitted work, and a checkbox used to pick works
 * for comparison. The adapter keeps its own list of references to the student beans, so check
 * state written through setCheck is seen by every list that holds the same beans. Checking or
 * unchecking a box reports the student id to the hosting WrittingGetActivity, which must be the
 * context passed in.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.activity.WrittingGetActivity;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;

import java.util.ArrayList;
import java.util.List;

public class WrittingItemAdapter extends BaseAdapter {

	/**
	 * Filled by addAll, so later changes to the caller's list show up only after updateData is
	 * called.
	 */
	private List<studentList> students = new ArrayList<>();
	LayoutInflater inflater;
	private Context mContext;

	/**
	 * Stored by the constructors, setVisibility and updateData; getView takes checkbox visibility
	 * from WrittingGetActivity.isCompared instead.
	 */
	private boolean isVisibility;

	public WrittingItemAdapter(List<studentList> students, Context mContext) {
		super();
		this.students.addAll(students);
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	public WrittingItemAdapter(List<studentList> students, Context mContext, boolean isCompared) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.students.addAll(students);
		this.isVisibility = isCompared;
	}
	
	public boolean isVisibility() {
		return isVisibility;
	}

	public void setVisibility(boolean flag){
	    this.isVisibility = flag;
	    notifyDataSetChanged();
	}

	/**
	 * Replaces the rows with the given list, stores the flag, then redraws; an empty list leaves
	 * the grid with no cells.
	 */
	public void updateData(List<studentList> students, boolean isCompared) {
		if (this.students != null) {
			if (!this.students.isEmpty()) {
				this.students.clear();

			}
			this.students.addAll(students);
		} else {
			this.students = new ArrayList<studentList>();
			this.students.addAll(students);
		}

		this.isVisibility = isCompared;
		notifyDataSetChanged();
	}

	//取消所有学生的选中状态
    public void clear() {
        for(int i = 0;i < students.size();i++){
        	students.get(i).setCheck(false);
        }
        // Redrawing lets getView's setChecked push the cleared state into each visible checkbox.
        notifyDataSetChanged();
    }

	
	
	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WrittingViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new WrittingViewHolder();
			convertView = inflater.inflate(R.layout.writting_item, null);

			mHolder.mStudentName = (TextView) convertView.findViewById(R.id.stu_name);
			mHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.iv_stu_check);
			mHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.stu_item_layout);

			mHolder.mCheckBox.setTag(position);

			convertView.setTag(mHolder);
		} else {
			mHolder = (WrittingViewHolder) convertView.getTag();
		}
		final studentList mBean = students.get(position);
		// Concatenating with an empty string makes a null name show as the text null.
		mHolder.mStudentName.setText("" + mBean.getsName());
		boolean isCommit = mBean.isIsSubmit();
		// 如果提交了作品就点亮绿色的条
		if (isCommit) {
			mHolder.mLayout.setBackgroundResource(R.drawable.ic_stu_mon_name_select);
			// 如果没有提交作品就显示白色的条
		} else {
			mHolder.mLayout.setBackgroundResource(R.drawable.ic_stu_mon_name_normal);
		}
		// 如果存在作品对比选择就显示多选框
		if(WrittingGetActivity.isCompared){
			mHolder.mCheckBox.setVisibility(View.VISIBLE);
		}else{
			mHolder.mCheckBox.setVisibility(View.GONE);
		}
		// The listener is replaced before setChecked so that a reused checkbox reports to this
		// row's student rather than the one it last showed. If the restored state differs from the
		// box's previous state, the listener runs and calls addCompare or removeComare for this
		// student.
		mHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.v("tqs", "onCheckedChanged");
				if (isChecked) {
					mBean.setCheck(true);
					((WrittingGetActivity) mContext).addCompare(mBean.getsId());
				} else {
					mBean.setCheck(false);
					((WrittingGetActivity) mContext).removeComare(mBean.getsId());
				}
			}
		});
		mHolder.mCheckBox.setChecked(mBean.isCheck());
		return convertView;
	}

	/**
	 * Stored as the cell's tag; WrittingFragment reads it back from the clicked view to toggle the
	 * checkbox.
	 */
	public class WrittingViewHolder {
		public TextView mStudentName;
		public CheckBox mCheckBox;
		public RelativeLayout mLayout;
	}
}
