/*
 * Reduces connectivity broadcasts to a Wi-Fi connected or disconnected signal and forwards only
 * the changes to a single listener. Each broadcast re-queries the Wi-Fi network state instead of
 * reading the intent's extras. lastWifiOn remembers the last state so that repeated broadcasts for
 * the same state are dropped.
 */
package com.cylalix.eschoolbag.teachercontroller.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 监听Wifi连接状态，状态改变时通知：连上onNetOn，断开onNetOff
 */
public class NetChangeReceiver extends BroadcastReceiver {

	private static final String TAG = "NetChangeReceiver";

	private OnNetChangeListener mListener;

	/** 上次通知的状态，null表示还未通知过(注册时的粘性广播总会通知一次) */
	private Boolean lastWifiOn = null;

	public interface OnNetChangeListener {
		void onNetOn();

		void onNetOff();
	}

	public void setOnNetChangeListener(OnNetChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo counts as disconnected.
		boolean wifiOn = wifiNetInfo != null && wifiNetInfo.isConnected();
		Log.i(TAG, intent.getAction() + " wifiOn=" + wifiOn);
		// 三种广播会重复到达，同一状态只通知一次
		if (lastWifiOn != null && lastWifiOn == wifiOn) {
			return;
		}
		// The state is recorded before the listener check, so a change that arrives while no
		// listener is set is not replayed once a listener is attached.
		lastWifiOn = wifiOn;
		if (mListener == null) {
			return;
		}
		if (wifiOn) {
			mListener.onNetOn();
		} else {
			mListener.onNetOff();
		}
	}

}
