/*
 * Has no code beyond onBind, which returns null, so clients cannot bind to it.
 */
package net.cylalix.app.eyu.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息推送的服务：下线时由 IMConnectorService 停掉。
 */
public class IMPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
