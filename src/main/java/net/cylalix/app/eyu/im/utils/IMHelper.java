/*
 * Static helpers that turn calls into startService intents for IMConnectorService, whose
 * onStartCommand reads the "action" and optional "body" extras; each helper does nothing when
 * context is null.
 */
package net.cylalix.app.eyu.im.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.im.common.Constant;
import net.cylalix.app.eyu.im.filter.NetMessageData;
import net.cylalix.app.eyu.im.service.IMConnectorService;

public class IMHelper {

	public static void connect(Context context) {
		if (null == context)
			return;
		Bundle data = new Bundle();
		data.putString("action", Constant.RequestKey.CLIENT_CONNECT);
		Intent intent = new Intent(context, IMConnectorService.class);
		intent.putExtras(data);
		context.startService(intent);
	}

	/**
	 * Only the first vararg is used as the action and any further values are ignored; with none,
	 * "" is stored, which the service handles as a message to send.
	 */
	public static void send(Context context,NetMessageData body,String... action) {
		if (null == context)
			return;

		Bundle data = packageData(body,action);
		Intent intent = new Intent(context, IMConnectorService.class);
		intent.putExtras(data);
		context.startService(intent);
	}
	
	private static Bundle packageData(NetMessageData body,String... action){
		Bundle data = new Bundle();
		// A null body is left out, so the service reads null for "body".
		if(null!=body)
		data.putSerializable("body", body);
		if(action.length>0){
			data.putString("action", action[0]);
	    }else{
			data.putString("action", "");
	    }
		return data;
	}
}
