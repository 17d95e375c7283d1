/*
 * Three click-throttling checks share one static timestamp of the last accepted click. Each
 * returns true, meaning "too fast", when the gap is above 0 ms and under 300, 500 or 2000 ms.
 * Because the timestamp is shared, a click accepted by one check counts against the others.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

public class ButtonClickutil {

	private static long lastBtnClickTime=0 ;

	/**
	 * The timestamp moves only when a click is accepted. With clicks at 0, 200 and 350 ms, the 200
	 * ms click is rejected and the 350 ms click passes, since 350 ≥ 300.
	 */
	public static boolean isFastDoubleClick() {
		long nowdTime = System.currentTimeMillis();

		long delaTime = nowdTime - lastBtnClickTime;
		boolean flag = true;
		//这一句前后只能有一个大于号,否则间隔时间过大就判断为按钮重复点击了
		if ( delaTime>0 && delaTime < 300 ) {
		
			flag = true;
		}else{
			lastBtnClickTime = nowdTime;
			LogUtil.lsw("最后点击按钮时间" + lastBtnClickTime);
			flag = false;
		}
		
		
		return flag;
	}

	//如果点击时间在500ms之内,判定为按钮被重复点击
	public static boolean isFastDoubleClickWithin500ms () {
		long nowdTime = System.currentTimeMillis();
		LogUtil.lsw("当前系统时间"+nowdTime);
		long delaTime = nowdTime - lastBtnClickTime;
		LogUtil.lsw("点击时间差"+delaTime);
		// Unlike the other two checks, this one updates the timestamp on every call. Taps at 0,
		// 400 and 800 ms therefore give a 400 ms gap each time, and both later taps are rejected
		// until there is a 500 ms pause.
		lastBtnClickTime = nowdTime;
		boolean flag = true;
		//这一句前后只能有一个大于号,否则间隔时间过大就判断为按钮重复点击了
		if (  delaTime>0 && delaTime < 500 ) {

			flag = true;
			LogUtil.lsw("频繁点击按钮！！");
		}else{
			flag = false;
			LogUtil.lsw("最后点击按钮时间" + lastBtnClickTime);
		}

		return flag;
	}
	
	/**
	 * This check blocks any click within 2000 ms of the last accepted one. A gap of zero or a
	 * negative gap, for example from a clock change, counts as not fast.
	 */
	public static boolean isCameraOnClick(){
		
		long nowdTime = System.currentTimeMillis();
		LogUtil.lsw("当前系统时间"+nowdTime);
		long delaTime = nowdTime - lastBtnClickTime;
		LogUtil.lsw("点击时间差"+delaTime);
		boolean flag = true;
		//这一句前后只能有一个大于号,否则间隔时间过大就判断为按钮重复点击了
		if ( delaTime>0 && delaTime < 2000 ) {
			flag = true;
			LogUtil.lsw("照相按钮频繁点击了");
		}else{
			lastBtnClickTime = nowdTime;
			LogUtil.lsw("最后点击按钮时间" + lastBtnClickTime);
			flag = false;
		}
		
		
		return flag;
		
	}
	
}
