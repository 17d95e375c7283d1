/*
 * Wraps the bottom control strip of the board mode, an existing layout found by id under a root
 * view, and turns its buttons and its horizontal page list into calls on one OnControlListener.
 * Page data lives in a PPTControlPagesAdapter: setPages and deletePages set its page count,
 * setIndex moves its highlight and scrolls the list, and a tap on a page does both through the
 * listener. setWH must be called with the container's size to lay out the buttons and the list.
 * Each click is ignored until setOnControlListener has given a listener.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.cylalix.eschoolbag.teachercontroller.R;

//黑板模式中对底部组件的封装
public class BoardControlView {
	private Context mContext;
	
	private View rootView;
	private View send;
	private View video;
	
	private View pic;
	private View next;
	private View last;
	private HorizontalListView listView;
	private PPTControlPagesAdapter mAdapter;
	
	private OnControlListener listener;

	public void setOnControlListener(OnControlListener l) {
		this.listener = l;
	}
	
	public BoardControlView(Context context, View root){
		this.mContext = context;
		rootView = root.findViewById(R.id.ll_board_control);
		send = rootView.findViewById(R.id.btn_board_send);
		video = rootView.findViewById(R.id.btn_board_video);
		pic = rootView.findViewById(R.id.btn_board_pic);
		next = rootView.findViewById(R.id.btn_board_nextpage);
		last = rootView.findViewById(R.id.btn_board_lastpage);
		// The video and photo buttons start removed from the layout and only appear through
		// setVideoShow or setPicShow.
		video.setVisibility(View.GONE);
		pic.setVisibility(View.GONE);
		//侧滑列表
		listView = (HorizontalListView)rootView.findViewById(R.id.hlv_board_pages);
		mAdapter = new PPTControlPagesAdapter(mContext);
		mAdapter.setCurColor("#4a6345");
		listView.setAdapter(mAdapter);
		// Reports the tapped position as a 0-based page index, then highlights it, so the
		// highlight moves even with no listener set.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listener != null){
					listener.onIndex(position);
				}
				mAdapter.setCurIndex(position);
			}
		});
		// The strip starts visible, unlike the PPT strip, which starts hidden.
		this.setMode(true);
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
	
	/**
	 * INVISIBLE keeps the strip's space in the parent layout, so hiding it does not shift
	 * neighbouring views.
	 */
	public void setMode(boolean flag){
		if(flag){
			rootView.setVisibility(View.VISIBLE);
		}else{
			rootView.setVisibility(View.INVISIBLE);
		}
	}
	
	//数据
	public void setPages(int size){
		// A negative count is clamped to 0, giving an empty page list.
		int _size = size;
		if(_size < 0){
			_size = 0;
		}
		mAdapter.setSize(_size);
	}
	
	public void deletePages(int size){
		// Counts down from the adapter's current count: with 10 pages, deletePages(3) leaves 7,
		// and deletePages(12) leaves 0 rather than -2.
		int _size = mAdapter.getCount() - size;
		if(_size < 0){
			_size = 0;
		}
		mAdapter.setSize(_size);
	}

	public void setIndex(int index){
		int _index = index;
		// Only the upper bound is clamped: with 5 pages, setIndex(9) becomes 4; with no pages it
		// becomes -1.
		if(_index > mAdapter.getCount() - 1){
			_index = mAdapter.getCount() - 1;
		}
		mAdapter.setCurIndex(_index);
		// Any exception from scrolling the list is printed and dropped, so the adapter highlight
		// set above still stands.
		try{
			listView.setSelection(_index);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    //按比例适配,w,h表示当前view的宽高
	public void setWH(int w,int h){
		//下一页
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)next.getLayoutParams();
		// Sizes are fractions of the width, with the height kept to the image's aspect ratio: for
		// w=1000, h=800 the next button is 300 wide, 310 high (300*228/220) and 53 from the top.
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
		// The list fills the height left after the next button and twice its top margin: for
		// w=1000, h=800 that is 800-107.2-310.9, truncated to 381.
		lp.height = (int)(h- 2*0.067*h - 0.3*w*228/220);
		listView.setLayoutParams(lp);
		// The adapter is given the same height, so its items can be sized to the list.
		mAdapter.setViewSize(lp.height);
		
	}
	
	public void setPicVideoMsg(Message message) {
	}
	
	//设置拍照按钮是否可见
	public void setPicShow(boolean show) {
		// GONE removes the button from the layout, so the other buttons take up its space.
		if(show) {
			pic.setVisibility(View.VISIBLE);
		} else {
			pic.setVisibility(View.GONE);	
		}
	}
	
	//设置视频按钮是否可见
	public void setVideoShow(boolean show) {
		if(show) {
			video.setVisibility(View.VISIBLE);
		} else {
			video.setVisibility(View.GONE);	
		}
	}
	
	/**
	 * All callbacks run on the click that triggered them; onIndex receives the 0-based position of
	 * the tapped page.
	 */
	public interface OnControlListener {
		public void onSend();
		public void onPic();
		public void onVideo();
		public void onIndex(int index);
		public void onNext();
		public void onLast();
	}
}
