/*
 * Lists the teacher-side action buttons, each tied to an icon drawable and a title string resource
 * that OptView reads when the button's type is set. NONE carries no resources and marks an empty
 * slot.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.view;

import com.cylalix.eschoolbag.teachercontroller.R;

/**
 * 按钮类型
 * 
 */
public enum OptType {

	PIC(R.drawable.main_pic, R.string.main_pic), //拍照
	LIVE(R.drawable.main_liveplayer, R.string.main_live),//直播
	VIDEO(R.drawable.main_video, R.string.main_video),//视频
	SCORE(R.drawable.main_score, R.string.main_score),
	RANDOM(R.drawable.main_random, R.string.main_random), //随机点名
	RANDOM_END(R.drawable.main_random_end, R.string.main_random_end), //随机点名结束
	
	VIE(R.drawable.main_vie, R.string.main_vie), //抢答
	VIE_END(R.drawable.main_vie_end, R.string.main_vie_end), //抢答结束
	TIMER(R.drawable.main_timer, R.string.main_timer), 
	
	VIEW(R.drawable.main_view, R.string.main_view), //展台
	ANSWER(R.drawable.main_answer, R.string.main_answer),//答题器
	DEMO(R.drawable.main_demo, R.string.main_demo),//演示
	
	LOCK(R.drawable.main_lock, R.string.main_lock), //锁屏
	LOCK_END(R.drawable.main_lock_end, R.string.main_lock_end), 
	
	PPT(R.drawable.main_ppt, R.string.main_ppt), //ppt遥控
	PPT_END(R.drawable.main_ppt_end_controll, R.string.main_ppt_end), //结束遥控  返回ppt
	
	/**
	 * Zero for both ids makes OptView.setDataType hide the icon and title instead of loading
	 * resources.
	 */
	NONE(0, 0);
	
	private int resId;
	private int txtId;
	
	/**
	 * Stores the ids unchanged; getResId and getTxtId return them as given.
	 */
	private OptType(int res, int txt){
		this.resId = res;
		this.txtId = txt;
	}
	
	public int getResId() {
		return resId;
	}
	
	public int getTxtId(){
		return txtId;
	}
}
