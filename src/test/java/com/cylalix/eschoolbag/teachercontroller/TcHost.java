package com.cylalix.eschoolbag.teachercontroller;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.MulticastSocket;
import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the teacher controller under Robolectric: Wi-Fi on, discovery pointed at
 * this machine, the service started and bound when the app asks, activities started when the app
 * starts them, and the main looper run while the network threads work.
 */
public class TcHost {

	public static final String LOCAL = "127.0.0.1";
	public NetManagerService service;

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Wi-Fi connected and the classroom host setting pointed at this machine. */
	public void prepare() {
		Application app = app();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		PreferencesUtil.setStringData(app, "classroomHost", LOCAL);
	}

	/** Starts the service as WelcomeActivity does. */
	public NetManagerService startService() {
		app().startService(new Intent(app(), NetManagerService.class));
		return startRequestedService();
	}

	/** Creates the service the app asked to start, and answers its bindings with it. */
	public NetManagerService startRequestedService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		if (intent == null || !NetManagerService.class.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("NetManagerService was not started: " + intent);
		}
		service = Robolectric.buildService(NetManagerService.class, intent).create().startCommand(0, 1).get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), NetManagerService.class), service.onBind(intent));
		return service;
	}

	/** Builds the activity the app started last, of the given class. */
	public <T extends Activity> T startedActivity(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after the timeout. */
	public void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Stops the service's network threads and waits for the heartbeat listener to let go of its port. */
	public void shutdown(ClassroomPc... pcs) throws Exception {
		for (ClassroomPc pc : pcs) {
			pc.stop();
		}
		if (service == null) {
			return;
		}
		Thread heartbeat = (Thread) field(service, "mClassHeartBeatThread");
		try {
			service.stopAllNetListenThread();
		} finally {
			if (heartbeat != null) {
				MulticastSocket socket = (MulticastSocket) field(heartbeat, "multicastSocket_ClassHeartBeat");
				if (socket != null) {
					socket.close();
				}
				heartbeat.join(3000);
			}
		}
	}

	public static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** The texts shown under a view, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window into target/screens/name.png. */
	public static File saveScreen(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
