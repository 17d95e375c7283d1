/*
 * Grid adapter over a caller-owned list of image paths. It appends an extra "add" tile while fewer
 * than six paths exist, and Glide fills the other tiles.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cylalix.eschoolbag.teachercontroller.R;

import java.util.List;

public class ShowPicAdapter extends BaseAdapter {
	/**
	 * This is the caller's list itself, so addItem and deleteItem change the caller's data.
	 * Neither calls notifyDataSetChanged.
	 */
	private List<String> picList;
	private LayoutInflater layoutInflater;
	private Context mContext;

	public ShowPicAdapter(Context context, List<String> showPics){
		picList = showPics;
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	public void addItem(String path) {
		picList.add(path);
	}

	public void deleteItem(int position){
		picList.remove(position);
	}
	
	@Override
	public int getCount() {
		// Four paths give five cells with the add tile last, while six paths give six cells and no
		// add tile.
		return picList.size() < 6 ? picList.size()+1 : picList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder mHolder;
		if(convertView == null){
			mHolder = new GridViewHolder();
			// With a null parent, the root layout params of item_show_pic are dropped; the
			// annotation silences that lint warning.
			convertView = layoutInflater.inflate(R.layout.item_show_pic, null);
			mHolder.mRoundedImageView = (ImageView)convertView.findViewById(R.id.item_show_pic);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GridViewHolder)convertView.getTag();
		}
		// The cell just past the last path is the add tile.
		if (position == picList.size()) {
			mHolder.mRoundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mHolder.mRoundedImageView.setImageResource(R.drawable.ic_show_pic_add_normal);
			if (position == 6) {
				mHolder.mRoundedImageView.setVisibility(View.GONE);
			}
		} else {
			String path = picList.get(position);
			// A recycled view is reloaded for its new path, and the placeholder shows until the
			// bitmap arrives.
			Glide.with(mContext).load(path)
					.asBitmap()
					//缓存压缩的图片
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.placeholder(R.drawable.no_media)
					.centerCrop()  //填充满
					.into(mHolder.mRoundedImageView);
		}
		
		return convertView;
	}

	static class GridViewHolder{
		ImageView mRoundedImageView;
	}
}
