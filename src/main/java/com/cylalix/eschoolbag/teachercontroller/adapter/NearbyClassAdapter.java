/*
 * Backs a list of nearby classes with the adapter's own ArrayList of ClassInfo. setData replaces
 * its contents and refreshes the list, and each row shows a class name and a subject name through
 * a reused ViewHolder.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;

import java.util.ArrayList;

public class NearbyClassAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ClassInfo> mData;

	public NearbyClassAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
		mData = new ArrayList<ClassInfo>();
	}

	public void setData(ArrayList<ClassInfo> data) {
		// A null argument is ignored and the current rows stay; an empty list clears every row.
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			Log.d("NearbyClassAdapter", "setData data != null data.size="+data.size());
			notifyDataSetChanged();			
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ClassInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Row ids are simply positions.
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		
		if (convertView == null) {
			// Inflating against parent without attaching keeps the row's layout params from the
			// list.
			convertView = mInflater.inflate(R.layout.item_nearby_class, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.tvClassroom = (TextView)convertView.findViewById(R.id.tv_nearby_classroom);
			mViewHolder.tvClass = (TextView)convertView.findViewById(R.id.tv_nearby_class);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// tvClassroom shows the class name and tvClass shows the subject name.
		mViewHolder.tvClassroom.setText(mData.get(index).getClassName());
		mViewHolder.tvClass.setText(mData.get(index).getSubjectName());
		return convertView;
	}
	
	public class ViewHolder {
		public TextView tvClassroom;
		public TextView tvClass;
	}

}
