/*
 * Keeps app-wide static state: the Application used as a global Context, the selected class, and
 * the address and ports taken from that class. setCurrentClassInfo copies a class's IP and ports
 * into the static fields and passes the class on to NewVersion. exit stops NetManagerService and
 * kills the process.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;

public class GlobalApplication {

	/**
	 * Not assigned here; it must be set before getContext or exit is called.
	 */
	public static Application mGlobalApplication;

	// 服务IP地址
	public static String ip = "";
	public static int port = 0;
	public static int remoteControllerListenPort = 0;
	public static int remoteControllerListenPort2=0;

	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	// 当前选择的班级信息
	public static ClassInfo currentClassInfo;

	public static Context getContext() {
		return mGlobalApplication;
	}

	public static void exit() {
		Intent netmanagerIntent = new Intent(mGlobalApplication,
				NetManagerService.class);
		mGlobalApplication.stopService(netmanagerIntent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();

	}

	public static void setIp(String tempIP) {
		ip = tempIP;
	}

	public static void setCurrentClassInfo(ClassInfo classInfo) {
        if(classInfo==null){
        	Log.i("xxx","cmmSocket  Connected() 1...classInfo=null");
        }
		GlobalApplication.currentClassInfo = classInfo;
		NewVersion.setCurrentClassInfo(classInfo);
		// A null class clears currentClassInfo and NewVersion's copy but leaves ip and all three
		// ports as they were.
		if (classInfo == null) {
			return;
		}
		GlobalApplication.ip = currentClassInfo.getClassIp();
		GlobalApplication.port = currentClassInfo
				.getTernimalHeartBeatListenPort();
		GlobalApplication.remoteControllerListenPort = currentClassInfo
				.getRemoteControllerListenPort();
		GlobalApplication.remoteControllerListenPort2 = currentClassInfo
				.getRemoteControllerListenPort2();
		
	}

	public static ClassInfo getCurrentClassInfo() {
		return GlobalApplication.currentClassInfo;
	}
}
