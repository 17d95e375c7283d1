/*
 * Once a second, walks the class cache supplied by the listener and removes classes whose last
 * heartbeat is more than 10 seconds old. For a stale current class it first calls
 * onSendData(null). If that succeeds, quitting waits until the class has been silent for over 60
 * seconds; otherwise it quits at once. After each pass it asks the listener to update teacher info
 * and check the connection. A listener must be set before start(), because run() calls it without
 * a null check.
 */
package com.cylalix.eschoolbag.teachercontroller.service.thread;

import android.util.Log;

import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;

import java.util.Map;

/**
 * 监控教师（班级）心跳是否超时离线
 */
public class ClassOffLineListenThread extends Thread {

	private String TAG = "ClassOffLineListenThread";

	private boolean isClassOffLineListenThreadRunning = true;
	
	/**
	 * In milliseconds. A class counts as offline once its last heartbeat is older than this.
	 */
	private int TEACHERHEARTBEAT_TIMEOUT=10000;

	public interface OnClassOffLineThreadListener {

		Map<String, ClassInfo> onGetClassCacheMap();
		
		ClassInfo onGetCurrentClassInfo();
		
		void onUpdateTeacherInfo();
		
		void onCheckConnected();

		boolean onSendData(byte[] data);

		void onQuitClassAuto();
		
	}

	private OnClassOffLineThreadListener listener;

	/**
	 * 设置班级离线线程监听事件
	 * @param l
	 */
	public void setOnClassOffLineThreadListener(OnClassOffLineThreadListener l) {
		listener = l;
	}

	@Override
	public void run() {

		Log.i("ddd", "教师是否在线线程成功启动，正在监控");

		while (isClassOffLineListenThreadRunning) {
			try {
			
			Map<String,ClassInfo> mClassCacheMap=listener.onGetClassCacheMap();//名单
			ClassInfo currentClassInfo=listener.onGetCurrentClassInfo();//当前正在上的课
			java.util.Iterator<ClassInfo> iterator = mClassCacheMap.values().iterator();

			while (iterator.hasNext()) {
				ClassInfo nodeInfo = iterator.next();
				/** 距离超时离线的剩余时间 **/
				long offTime=TEACHERHEARTBEAT_TIMEOUT - (System.currentTimeMillis() - nodeInfo.getLastLiveTime());
				if ((offTime) < 0) {
					Log.i("ddd", "教师离线 " + nodeInfo.getClassIp());
					if(nodeInfo.equals(currentClassInfo)){
						
						Log.i("ddd", "当前老师离线，退出班级");
							boolean isSucess=listener.onSendData(null);
							if(isSucess){
								// offTime below -50000 means more than 60000 ms since the last
								// heartbeat. For example, 65 s gives 10000 - 65000 = -55000.
								if (offTime < -50000) {
									ToastUtil.showOnlyOnceMessage("当前老师离线，退出班级。");
									listener.onQuitClassAuto();
									mClassCacheMap.remove(nodeInfo.getClassID());
								}
								
							}else{
								ToastUtil.showOnlyOnceMessage("当前老师离线，准备退出班级");
								listener.onQuitClassAuto();
								mClassCacheMap.remove(nodeInfo.getClassID());
								
							}
						
					}else{
						//退出
						mClassCacheMap.remove(nodeInfo.getClassID());
					} 
				}else if (nodeInfo.equals(currentClassInfo)) {
					Log.i("ddd", "当前老师即将离线，还剩"+offTime+"秒 " + nodeInfo.getClassIp());
					
				}
			}
			listener.onUpdateTeacherInfo();
			
		// Exceptions from onCheckConnected are swallowed so the loop keeps running. A runtime
		// exception from any other listener call leaves run().
		try{	
			listener.onCheckConnected();
			
			}catch (Exception e) {
	}
			
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		Log.i(TAG, "ClassOffLineListenThread is over!");
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	public void setRunning(boolean flag) {
		isClassOffLineListenThreadRunning = flag;
	}

}
