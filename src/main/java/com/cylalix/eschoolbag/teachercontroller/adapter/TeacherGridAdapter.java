/*
 * Shows one row per ClassInfo, with the last-login date and the class name, from a list held by
 * reference.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TeacherGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ClassInfo> currentInfos;

	public TeacherGridAdapter(Context mContext, ArrayList<ClassInfo> currentInfos) {
		mInflater = LayoutInflater.from(mContext);
		this.currentInfos = currentInfos;
	}

	@Override
	public int getCount() {
		return currentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers have to read currentInfos directly.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_login_class, null);
			mViewHolder = new ViewHolder();
			mViewHolder.teacherInfo = (TextView) convertView.findViewById(R.id.teacherInfo);
			mViewHolder.className = (TextView) convertView.findViewById(R.id.classroom);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The timestamp is formatted by getDateString, so a stored 0 shows as a blank line.
		mViewHolder.teacherInfo.setText(getDateString(currentInfos.get(index).getLastLoginTime()));
		mViewHolder.className.setText(currentInfos.get(index).getClassName());
		return convertView;
	}
	
	public class ViewHolder {
		public TextView teacherInfo;
		public TextView className;
	}

	/**
	 * 将时间戳转换为 yyyy/MM/dd 格式的字符串
	 */
	public String getDateString(long timeStamp) {

		String date = "";
		if (timeStamp == 0) {
			date = "";
		} else {
			// A new formatter is made for each call and uses the device's default locale and time
			// zone, so the same timestamp can show different dates on devices set to different
			// zones.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			date = sdf.format(new Date(timeStamp));
		}

		return date;
	}
}
