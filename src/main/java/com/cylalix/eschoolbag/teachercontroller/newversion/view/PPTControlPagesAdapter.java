/*
 * Builds one TextView per page number for a page list. The current page is filled with the
 * highlight colour and shows white text, and the other pages are white cells outlined in that
 * colour. Each setter stores its value and calls notifyDataSetChanged, so the list redraws after
 * every change, and getCount returns the count set by setSize.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

//页码列表适配器，每项显示页码，当前页用指定颜色高亮
public class PPTControlPagesAdapter extends BaseAdapter {
	private Context mContext;
	private int size = 0;
	private int curIndex = 0;
	private int curColor = Color.BLACK;
	//列表高度，页码格为此边长的正方形
	private int viewSize = 0;

	public PPTControlPagesAdapter(Context context) {
		this.mContext = context;
	}

	public void setCurColor(String color) {
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
		// string leaves curColor unchanged and skips the refresh.
		this.curColor = Color.parseColor(color);
		notifyDataSetChanged();
	}

	public void setSize(int size) {
		this.size = size;
		notifyDataSetChanged();
	}

	public void setCurIndex(int index) {
		// The index is zero-based like position, so curIndex 2 highlights the cell labelled 3.
		this.curIndex = index;
		notifyDataSetChanged();
	}

	public void setViewSize(int size) {
		this.viewSize = size;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
		} else {
			tv = (TextView) convertView;
		}
		if (viewSize > 0) {
			tv.setLayoutParams(new ViewGroup.LayoutParams(viewSize, viewSize));
			// The text size is one third of the cell side in pixels, e.g. 90 px cells give 30 px
			// digits. Integer division drops any remainder.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewSize / 3);
		} else {
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		tv.setText(String.valueOf(position + 1));
		// A new drawable is built on every bind, so a recycled cell always gets the current fill
		// and stroke.
		GradientDrawable bg = new GradientDrawable();
		// Every cell gets a 1 px border in curColor, so unhighlighted white cells stay outlined.
		bg.setStroke(1, curColor);
		if (position == curIndex) {
			bg.setColor(curColor);
			tv.setTextColor(Color.WHITE);
		} else {
			bg.setColor(Color.WHITE);
			tv.setTextColor(curColor);
		}
		tv.setBackgroundDrawable(bg);
		return tv;
	}
}
