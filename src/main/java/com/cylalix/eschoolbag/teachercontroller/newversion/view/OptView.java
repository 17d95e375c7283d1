/*
 * A button view of an icon, a title and a selection dot, inflated from one item layout into this
 * LinearLayout. Its initial icon and title come from XML attributes, with the photo entry as the
 * default. setDataType then loads the icon and text from an OptType and keeps that type. A click
 * posts the stored OptType on the default EventBus, where other code reacts to the chosen action.
 * setSelected swaps the title colour and shows or hides the dot.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.util.DensityUtil;
import com.ypy.eventbus.EventBus;

public class OptView extends LinearLayout {
	private Context mContext;
	private OptType type;
	
	private LayoutParams  params;
	private ImageView ivIcon;
	private TextView tvTitle;
	private View point;
	
	public OptView(Context context) {
		this(context, null);
	}

	public OptView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public OptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.item_teacher_opt, this, true);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		point = findViewById(R.id.view_point);
		// The dot starts hidden; only setSelected(true) shows it.
		point.setVisibility(INVISIBLE);
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.opt_view);
		// Without the icon or title attribute, the photo drawable and string are used.
		int resid = a.getResourceId(R.styleable.opt_view_icon, R.drawable.main_pic);
		int txtid = a.getResourceId(R.styleable.opt_view_m_title, R.string.main_pic);
		ivIcon.setBackgroundResource(resid);
		tvTitle.setText(txtid);
		// The TypedArray is recycled once both ids are read, since it is not used again.
		a.recycle();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The icon is forced to a square whose side is the scaled size of 90 from DensityUtil, on
		// every measure pass.
		int width = DensityUtil.getScaleW(mContext, 90);
		int height = width;
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.width = width;
		params.height = height;
		if (ivIcon != null) {
			ivIcon.setLayoutParams(params);
		}

		// A new listener is attached on each measure pass, replacing the old one; it posts
		// whatever type holds at click time.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(type);
			}
		});
	}
	
	public void setDataType(OptType t){
		Log.d("OptView", "setDataType t="+t);
		this.type = t;
		int resId = type.getResId();
		int txtId = type.getTxtId();
		
		Log.d("OptView", "setDataType resId="+resId+" txtId="+txtId);
		// A zero id, as with NONE, hides both icon and title and skips attaching the icon's click
		// listener.
		if(resId == 0 || txtId == 0){
			ivIcon.setVisibility(View.INVISIBLE);
			tvTitle.setVisibility(View.INVISIBLE);
		}else{
			ivIcon.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			ivIcon.setBackgroundResource(resId);
			tvTitle.setText(txtId);
			invalidate();
			ivIcon.setClickable(true);
			// The icon gets its own listener because it is clickable and takes the tap itself; it
			// posts the same type as the whole view.
			ivIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(type);
				}
			});
		}
	}
	
	public OptType getDataType(){
		return type;
	}

	@Override
	public void setSelected(boolean selected) {
		// Selection only changes the title colour (white when selected) and the dot's visibility.
		if(selected){
			tvTitle.setTextColor(Color.parseColor("#ffffff"));
			point.setVisibility(VISIBLE);
		}else{
			tvTitle.setTextColor(Color.parseColor("#99abbf"));
			point.setVisibility(INVISIBLE);
		}
	}
	
	
	
	
}
