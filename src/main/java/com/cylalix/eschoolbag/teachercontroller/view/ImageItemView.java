/*
 * One tile in a picture list. It shows a numbered label and a photo icon, and on tap it reports
 * its position to an optional listener and switches itself to the pressed look. Returning a tile
 * to the normal look is left to the caller through clearItemClick, so keeping a single highlighted
 * tile means clearing the others.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.service.model.PicAndVideo;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;

public class ImageItemView extends FrameLayout {
	private View view;
	private RelativeLayout mPhotoImageLayout;
	private ImageView mPhotoImage;
	private TextView mPhotoImagePos;
	private TextView mPhotoImageSimpleName;
	private TextView tvDetail;
	private int position;
	private PicAndVideo.DesignItemModel itemModel;
	private OnImageItemClickListener onImageItemClickListener;
	public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener){
		this.onImageItemClickListener = onImageItemClickListener;
		
	}
	
	public interface OnImageItemClickListener{
		public void click(int position);
	}
	
	public ImageItemView(Context context,int position,PicAndVideo.DesignItemModel itemModel) {
		super(context);
		this.position =position;
		this.itemModel = itemModel;
		init(context);
	}

	private void init(Context context) {
		view = inflate(context, R.layout.new_layout_photo_item, null);
		mPhotoImageLayout = (RelativeLayout) view.findViewById(R.id.photo_image_layout);
		mPhotoImage = (ImageView) view.findViewById(R.id.photo_image);
		mPhotoImagePos = (TextView) view.findViewById(R.id.photo_image_pos);
		mPhotoImageSimpleName = (TextView) view.findViewById(R.id.photo_image_simle_name);
		// The label counts from 1: position 0 shows as picture 1.
		mPhotoImagePos.setText("图片" + (position+1));//设置标题
		
		mPhotoImageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told first and then this tile highlights itself, so a listener
				// that clears every tile still leaves this one pressed.
				if(onImageItemClickListener != null){
					onImageItemClickListener.click(position);
				}
				LogUtil.lsw("item被点击了");
				setItemClick();
			}
		});
		
		addView(view);
		
	}
	
	/**
	 * Normal look: base background, normal icon and the default photo text colour.
	 */
	public void clearItemClick(){
		mPhotoImageLayout.setBackgroundResource(R.color.global_color);
		mPhotoImage.setImageResource(R.drawable.ic_lock_photo_normal);
		mPhotoImagePos.setTextColor(getResources().getColor(R.color.photo_text_color));
		
	}
	
	/**
	 * Pressed look: the matching background, the pressed icon and a white label.
	 */
	public void setItemClick(){
		mPhotoImageLayout.setBackgroundResource(R.color.view_bg);
		mPhotoImage.setImageResource(R.drawable.ic_lock_photo_press);
		mPhotoImagePos.setTextColor(getResources().getColor(R.color.white));
	}
	
}
