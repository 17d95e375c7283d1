/*
 * Collects usage statistics and hands them to a background upload service. `init` stores the
 * context in a static field that every service and file helper later reads, so it has to run
 * first. After that, each screen calls `onStart`, `onEvent` and `onEnd` in order. `onStart` stops
 * the upload service and opens an `EventData` session stamped with the current time. `onEvent`
 * adds events to that session. `onEnd` closes the session, and when `end` reports true it starts
 * `EventService` again, provided `EventData` says it holds data. The four user fields keep the
 * values last passed to `setUserInfo` for use as upload parameters.
 */
package com.cylalix.eschoolbag.teachercontroller.TYEvent;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;

import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TYEvent {

	// 上传服务器地址
	public static String uploadUrl = "http://upload.example/ebookpackage/api/teacherController/dataUpload";

	// 上传参数使用
	public static String userid, platformCode, userSessionId, loginPlatformCode;

	private static Context mContext;
	private static final String SERVICE_ACTION = "com.cylalix.eschoolbag.homework.TYEvent.EventService";

	public static void init(Context context) {
		mContext = context;
		// 判断是否有缓存数据，true，启动service并上传数据
		EventData.getEvent();
		startService();
	}

	/**
	 * This only rewrites the static `uploadUrl`, so only code that reads the field afterwards sees
	 * the new endpoint.
	 */
	public static void setDebug(boolean debug) {
		if (debug) {
			uploadUrl = "http://203.0.113.10:20175/ebookpackage/api/teacherController/dataUpload";
		} else {
			uploadUrl = "http://upload.example/ebookpackage/api/teacherController/dataUpload";
		}
	}

	/**
	 * 判断缓存文件是否存在
	 */
	private static boolean isExistDataCache(String cachefile, long... time) {
		// The optional varargs value is a maximum age in milliseconds. When it is omitted, age is
		// not checked at all.
		long cachetime = (time != null && time.length != 0) ? time[0] : 0;
		boolean exist = false;
		File data = mContext.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		// 未指定有效时长时缓存一直有效
		boolean isCache = (time == null || time.length == 0);
		// A missing file always yields false. With time=60000, a file modified 30 s ago gives
		// 30000 <= 60000, which is true, while one modified 90 s ago gives false.
		return exist ? (isCache ? true : isEffictiveData(data.lastModified(), cachetime)) : false;
	}

	/**
	 * 判断缓存数据是否可读取
	 */
	private static boolean isEffictiveData(long lastDataTime, long time) {
		// The bound is inclusive, so an age exactly equal to `time` still counts as readable. A
		// modification time later than now gives a negative age, which also passes.
		if ((System.currentTimeMillis() - lastDataTime) <= time) {
			return true;
		}
		return false;
	}

	/**
	 * 读取对象
	 */
	private static Serializable readObject(String file, long... time) {
		// A missing or expired file returns null before any stream is opened.
		if (!isExistDataCache(file, time))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = mContext.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				File data = mContext.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			// Either stream can still be null here if opening failed, and the empty catches absorb
			// whatever `close` throws in that case.
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 保存统计数据上传使用的用户信息
	 */
	public static void setUserInfo(String userid, String platformCode, String usersessionid, String loginPlatformCode) {
		try {
			TYEvent.userid = userid;
			TYEvent.platformCode = platformCode;
			TYEvent.userSessionId = usersessionid;
			TYEvent.loginPlatformCode = loginPlatformCode;
		} catch (Exception e) {
			ToastUtil.LongToast("TYEvent setUserInfo " + e.toString());
		}
	}

	/**
	 * Nothing is started unless `EventData` reports pending data.
	 */
	public static void startService() {
		if (EventData.getEvent().isHasData()) {
			mContext.startService(new Intent(mContext, EventService.class));
		}
	}

	public static void stopService() {
		// Running services are matched by the class name of `EventService`, so `stopService` is
		// only requested when one is found.
		if (isServiceRunning(mContext)) {
			Intent intent = new Intent(mContext, EventService.class);
			mContext.stopService(intent);
		}
	}

	private static boolean isServiceRunning(Context context) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// `Integer.MAX_VALUE` asks for every running service, so the match below cannot miss one
		// because of a size limit.
		List<RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < serviceList.size(); i++) {
			if (EventService.class.getName().equals(serviceList.get(i).service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/************************************************* 统计方法 *************************************************/

	/**
	 * 在用户界面开始时调用
	 */
	public static void onStart() {
		try {
			// The upload service is stopped before the new session begins. It is only restarted by
			// `onEnd` or `init`.
			stopService();
			EventData.getEvent().start(mContext, getCurDateString());
		} catch (Exception e) {
			ToastUtil.LongToast("TYEvent onStart " + e.toString());
		}
	}

	/**
	 * 在用触发统计事件时调用
	 * 
	 * @param event
	 */
	public static void onEvent(int event) {
		EventData.getEvent().onEvent(event);
	}

	/**
	 * 在用户界面结束时调用
	 */
	public static void onEnd() {
		// `startService` still checks `isHasData`, so a true result from `end` alone does not
		// guarantee the service starts.
		if (EventData.getEvent().end(getCurDateString())) {
			startService();
		};

	}

	/**
	 * 获得当前系统时间
	 * 
	 * @return 返回yyyy-MM-dd HH:mm:ss格式的当前系统时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurDateString() {
		// A new formatter is built on every call, so no `SimpleDateFormat` instance is shared
		// between callers. `HH` gives a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		return formatter.format(curDate);
	}
}
