/*
 * Wraps the bottom control strip shown while a PPT is remote-controlled, mapping its buttons and
 * horizontal page list to an OnPPTControlListener. Pages are 1-based at the interface: setPPTIndex
 * and onIndex use 1 for the first page, and the adapter and list get index minus one. After
 * setPPTPlayEnd(true), the next page tap restarts at page 1 and clears the flag. setWH must be
 * called with the small window's size to lay out the buttons and the list. The strip starts hidden
 * until setPPTMode(true).
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.cylalix.eschoolbag.teachercontroller.R;

public class PPTControlView {
	private Context mContext;
	
	/**
	 * Set from outside when playback has ended; read and cleared by the next page tap.
	 */
	private boolean isPPTPlayEnd = false;
	
	private View rootView;
	private View send;
	private View video;
	private View pic;
	private View next;
	private View last;
	private HorizontalListView listView;
	private PPTControlPagesAdapter mAdapter;
	
	private OnPPTControlListener listener;

	public void setOnPPTControlListener(OnPPTControlListener l) {
		this.listener = l;
	}
	
	public PPTControlView(Context context, View root){
		this.mContext = context;
		rootView = root.findViewById(R.id.ll_ppt_control);
		send = rootView.findViewById(R.id.btn_ppt_send);
		video = rootView.findViewById(R.id.btn_ppt_video);
		pic = rootView.findViewById(R.id.btn_ppt_pic);
		next = rootView.findViewById(R.id.btn_ppt_nextpage);
		last = rootView.findViewById(R.id.btn_ppt_lastpage);
		video.setVisibility(View.GONE);
		pic.setVisibility(View.GONE);
		//侧滑列表
		listView = (HorizontalListView)rootView.findViewById(R.id.hlv_ppt_pages);
		mAdapter = new PPTControlPagesAdapter(mContext);
		mAdapter.setCurColor("#694339");
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are 0-based but indexes sent out are 1-based: tapping position 4
				// sends onIndex(5) and highlights item 4.
				int index = position + 1;
				// After playback has ended, any tap sends page 1 and highlights item 0, whatever
				// was tapped, and resets the flag so later taps map normally.
				if(isPPTPlayEnd){
					index = 1;
					setPPTPlayEnd(false);
				}
				if(listener != null){
					listener.onIndex(index);
				}
				mAdapter.setCurIndex(index - 1);
			}
		});
		// INVISIBLE keeps the strip's layout space while hidden.
		this.setPPTMode(false);//默认隐藏
		//发送
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(listener != null){
					listener.onSend();
				}
			}
		});
		//视频
		video.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(listener != null){
					listener.onVideo();
				}
			}
		});
		//图片
		pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(listener != null){
					listener.onPic();
				}
			}
		});
		//下一页
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(listener != null){
					listener.onNext();
				}
			}
		});
		//上一页
		last.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(listener != null){
					listener.onLast();
				}
			}
		});
	}
	
	public void setPPTMode(boolean flag){
		if(flag){
			rootView.setVisibility(View.VISIBLE);
		}else{
			rootView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setPPTPages(int size){
		// The count is passed on as given, without the clamp the board strip applies.
		mAdapter.setSize(size);
	}
	
	//设置当前页，index从1开始
	public void setPPTIndex(int index){
		Log.d("", "setPPTIndex index="+index);
		// setPPTIndex(3) highlights and scrolls to adapter item 2.
		mAdapter.setCurIndex(index - 1);
		listView.setSelection(index - 1);
	}
	
	public void setPPTPlayEnd(boolean flag){
		this.isPPTPlayEnd = flag;
	}
	//按小窗口比例适配,w,h表示小窗口的宽高
	public void setWH(int w,int h){
		//下一页
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)next.getLayoutParams();
		// For w=500, h=400 the next button is 150 wide, 155 high (150*228/220) and 26 from the
		// top.
		lp.width = (int) (w*0.3);
		lp.height = (int)(0.3*w*228/220);
		lp.topMargin = (int)(0.067*h);
		next.setLayoutParams(lp);
		
		//上一页
		lp = (RelativeLayout.LayoutParams)last.getLayoutParams();
		lp.width = (int)(w*0.16);
		lp.height = (int)(0.16*w*128/120);
		lp.topMargin = (int)(0.067*h);
		last.setLayoutParams(lp);
		
		//发送
		lp = (RelativeLayout.LayoutParams)send.getLayoutParams();
		// The send, video and photo buttons share one size: 20% of the width, with the height at
		// 86/176 of that, e.g. 100 by 48 for w=500.
		lp.width = (int)(w*0.2);
		lp.height = (int)(0.2*w*86/176);
		lp.topMargin = (int)(0.06*h);
		send.setLayoutParams(lp);
		
		lp = (RelativeLayout.LayoutParams)video.getLayoutParams();
		lp.width = (int)(w*0.2);
		lp.height = (int)(0.2*w*86/176);
		lp.topMargin = (int)(0.06*h);
		video.setLayoutParams(lp);
		
		lp = (RelativeLayout.LayoutParams)pic.getLayoutParams();
		lp.width = (int)(w*0.2);
		lp.height = (int)(0.2*w*86/176);
		lp.topMargin = (int)(0.06*h);
		pic.setLayoutParams(lp);
		
		//侧滑
		lp = (RelativeLayout.LayoutParams)listView.getLayoutParams();
		// The list height is what remains after the next button and twice its top margin: for
		// w=500, h=400 that is 400-53.6-155.5, truncated to 190.
		lp.height = (int)(h- 2*0.067*h - 0.3*w*228/220);
		listView.setLayoutParams(lp);
		// The adapter gets the list height so its items can match it.
		mAdapter.setViewSize(lp.height);
	}
	
	/**
	 * GONE drops the button from the layout, unlike the strip itself, which is only made
	 * INVISIBLE.
	 */
	public void setPicShow(boolean show) {
		if(show) {
			pic.setVisibility(View.VISIBLE);
		} else {
			pic.setVisibility(View.GONE);	
		}
	}
	
	public void setVideoShow(boolean show) {
		if(show) {
			video.setVisibility(View.VISIBLE);
		} else {
			video.setVisibility(View.GONE);	
		}
	}
	
	/**
	 * onIndex receives a 1-based page number, or 1 after playback has ended.
	 */
	public interface OnPPTControlListener {
		public void onSend();
		public void onPic();
		public void onVideo();
		public void onIndex(int index);
		public void onNext();
		public void onLast();
	}
}
