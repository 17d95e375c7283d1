/*
 * Keeps an instant-messaging connection running in the background: a manager thread, built from a
 * "host:port" preference, does the network work, and this service passes start commands and bound
 * calls on to it. Commands arrive as Intent extras whose "action" key either connects, stops the
 * thread or logs out; any other action sends the serialized "body". A connectivity receiver
 * registered in onCreate asks the manager to reconnect when a network becomes available, but only
 * if the "ifhaslogin" preference is set. Every path shares the manager field, which is null after
 * a stop or destroy, and connect() rebuilds it when its thread has ended.
 */
package net.cylalix.app.eyu.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.im.IMConnectorManager;
import net.cylalix.app.eyu.im.common.Constant;
import net.cylalix.app.eyu.im.filter.NetMessageData;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.ui.LoginNewActivity;

public class IMConnectorService extends Service {
	
	/**
	 * Held so that onDestroy can unregister the same instance that onCreate registered.
	 */
	NetWorkStateReceiver networkStateReceiver;
	
	/**
	 * Lets a component bound in the same process get this instance from onBind and call connect or
	 * send directly.
	 */
	public class LocalBinder extends Binder {
		public IMConnectorService getService() {
			return IMConnectorService.this;
		}
	}

	private IBinder binder = new LocalBinder();
	/**
	 * Current connection thread; it is null after CLIENT_STOP or onDestroy, and send() then drops
	 * messages until connect() creates a new one.
	 */
	private IMConnectorManager manager;

	/**
	 * @see android.app.Service#onCreate()
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onCreate() {
		Log.d("启动服务...");
		// The thread is started here, before any command arrives; a connection is requested
		// separately through notifyConnect.
		manager = newManager();

		/************************当网络切换（wifi到3G或3G到wifi时自动重连）************************/
		networkStateReceiver = new NetWorkStateReceiver();
		registerReceiver(networkStateReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		/***************************************************************************************/
	}

	/** 起一个连接线程；服务器地址可由设置 imHost（"主机:端口"）改 */
	private IMConnectorManager newManager() {
		// The value is split on ':', so "host:1234" gives im[0]="host" and im[1]="1234"; parseInt
		// throws if the port part is not numeric.
		String[] im = EyuPreference.I().getString("imHost", "203.0.113.10:20022").split(":");
		IMConnectorManager m = new IMConnectorManager(this.getApplicationContext(),
				im[0], Integer.parseInt(im[1]));
		m.start();
		return m;
	}

	/**
	 * Inner (non-static) class, so it reads the service's current manager field each time it
	 * fires.
	 */
	public class NetWorkStateReceiver extends BroadcastReceiver {
		boolean firstRun = true;
		@Override
		public void onReceive(Context context, Intent intent) {
			// CONNECTIVITY_ACTION is sticky, so one broadcast arrives right after registration;
			// skipping it keeps the start-up state from triggering a reconnect.
			if (firstRun) {
				firstRun = false;
				return;
			}

			//如果相等的话就说明网络状态发生了变化
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo!=null && activeNetInfo.isAvailable()) {
					Log.d("Network is available");
					// Reconnects only a logged-in user with an existing manager; unlike connect(),
					// a null manager is not recreated here.
					if (EyuPreference.I().getBoolean("ifhaslogin",false)
							&& manager != null) {
						manager.notifyConnect();
					}
				} else {
                    Log.d("Network is unavailable");
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		Log.d("处理消息命令...");
		// With no intent or no extras there is no command; START_NOT_STICKY keeps the system from
		// restarting the service just to deliver a null intent.
		if (null == intent)
			return Service.START_NOT_STICKY;

		Bundle extras = intent.getExtras();
		if (null == extras)
			return Service.START_NOT_STICKY;

		String action = extras.getString("action");
		// IMHelper.send stores "" when no action is given, and that value falls through to the
		// send branch.
		if (action.equals(Constant.RequestKey.CLIENT_CONNECT)) {
			connect();
		} else if (action.equals(Constant.RequestKey.CLIENT_STOP)) {
			if (null != manager) {
				manager.quit();
			}
			// Clearing the field makes the next connect() build a fresh thread instead of reusing
			// the quit one.
			manager = null;
		} else if(action.equals(Constant.RequestKey.CLIENT_LOGOUT)){
			forceDisconnect();
			// Stopping leads to onDestroy, which unregisters the receiver and quits the manager.
			stopSelf();
		}else{
			NetMessageData body = (NetMessageData) extras.getSerializable("body");
			send(body);
		}

		return Service.START_NOT_STICKY;
	}

	public void connect() {
		Log.d("service 开启连接");
		// An ended Thread cannot be started again, so a missing or finished manager is replaced
		// before notifyConnect.
		if (null == manager || !manager.isAlive()) {
			// 停过：那个线程已结束，起一个新的
			manager = newManager();
		}
		manager.notifyConnect();
	}

	public void send(NetMessageData body) {
		// A message sent while no live manager exists is dropped without any error.
		if (null != manager && manager.isAlive()) {
			
			manager.send(body);
		}
	}
	
	/**
	 * Stops the push service, clears the login flag so the network receiver stops reconnecting,
	 * posts a notice, then clears the activity stack and opens the login screen.
	 */
	public void forceDisconnect(){
		//end push server
		Intent push = new Intent(this,IMPushService.class);
		stopService(push);
		//change preference
		EyuPreference.I().putBoolean("ifhaslogin", false);
		
		//tell the user this device went offline
		notify(541324223,"您的帐号已在其他设备登陆，当前设备离线", this, new Intent(this, LoginNewActivity.class));
		
		//finish other activity and goto login activity
		EyuApplication.I.finishAllActivity();
		Intent intent = new Intent(this,LoginNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ACTIVITY_NEW_TASK is required when a Service context starts an activity.
		startActivity(intent);
	}
	
	/**
	 * 发布通知
	 * @param notificationId
	 * @param content
	 * @param context 
	 * @param intent    
	 */
	private void notify(int notificationId, String content, Context context, Intent intent) {
		NotificationManager nm= (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		Notification n = new Notification(icon, content, when);
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// If these preferences are unset, sound is on and vibration is off; lights are always
		// included.
		boolean isNotifySoundAllow = EyuPreference.I().getBoolean("isNotifySoundAllow", true);
		boolean isNotifyShakeAllow = EyuPreference.I().getBoolean("isNotifyShakeAllow", false);
		if(isNotifySoundAllow) {
			n.defaults = Notification.DEFAULT_LIGHTS
					| Notification.DEFAULT_SOUND;
		}else{
			n.defaults = Notification.DEFAULT_LIGHTS;
		}
		if(isNotifyShakeAllow){
			n.defaults |= Notification.DEFAULT_VIBRATE;
		}
		String titile = context.getString(R.string.app_name);
		
		// The fixed request code with FLAG_UPDATE_CURRENT makes later notifications from here
		// reuse and update the same PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(context, 20, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Copies the legacy notification's icon, text, time, flags and defaults into a builder,
		// then adds the title, text and tap action.
		n = Notification.Builder.recoverBuilder(context, n).setContentTitle(titile).setContentText(content)
				.setContentIntent(pi).build();
		// Posting failures are only printed, so the logout steps after this call still run.
		try {
			nm.notify(notificationId, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Unregisters before quitting, so a late connectivity broadcast cannot call notifyConnect
		// on a manager that is shutting down.
		if(networkStateReceiver!=null){
			unregisterReceiver(networkStateReceiver);
		}
		if (null != manager){
			manager.quit();
		}
         
		manager = null;
		System.out.println("server destroy...");
		super.onDestroy();
	}

	/**
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
