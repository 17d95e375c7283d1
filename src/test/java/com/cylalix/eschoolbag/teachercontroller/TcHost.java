package com.cylalix.eschoolbag.teachercontroller;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.newversion.activity.NearbyClassroomActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.MulticastSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
	private final List<ActivityController<?>> opened = new ArrayList<>();

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Wi-Fi connected, the classroom host setting pointed at this machine, frames paced. */
	public void prepare() {
		// frames come every 16 ms of the app's clock, as on a phone; the option views ask for a new
		// layout while they are measured, so frames that ran at once would never end
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		Application app = app();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		PreferencesUtil.setStringData(app, "classroomHost", LOCAL);
		// each test has its own data folder: FileProvider must not keep the last test's paths
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((java.util.Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the service as WelcomeActivity does. */
	public NetManagerService startService() {
		app().startService(new Intent(app(), NetManagerService.class));
		return startRequestedService();
	}

	/** Creates the service the app asked to start, and answers its bindings with it. */
	public NetManagerService startRequestedService() {
		Intent intent;
		do {
			// the statistics' upload service may have been asked for too
			intent = shadowOf(app()).getNextStartedService();
		} while (intent != null && !NetManagerService.class.getName().equals(intent.getComponent().getClassName()));
		if (intent == null) {
			throw new AssertionError("NetManagerService was not started");
		}
		service = Robolectric.buildService(NetManagerService.class, intent).create().startCommand(0, 1).get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), NetManagerService.class), service.onBind(intent));
		return service;
	}

	/** Waits for the app to start an activity, and builds it: it must be of the given class. */
	public <T extends Activity> T startedActivity(Class<T> type) throws Exception {
		waitFor(type.getSimpleName() + " started", 5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app()).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent != null && intent.getComponent() == null) {
			// an implicit intent goes to the activity whose filter takes it, as Android resolves it
			ResolveInfo info = app().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
		}
		return open(type, intent);
	}

	/** Creates and shows an activity, as Android does when it is started; shutdown() destroys it. */
	public <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		idle();
		return controller.get();
	}

	public <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/** Destroys an activity that has finished, as Android does once it is gone. */
	public void destroy(Activity activity) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == activity) {
				controller.pause().stop().destroy();
				opened.remove(controller);
				idle();
				return;
			}
		}
		throw new AssertionError(activity + " was not opened here");
	}

	/**
	 * Waits for the app to start a service of this class, and creates and starts it as Android does
	 * (requests for other services before it are passed over, as in startRequestedService).
	 */
	public <T extends Service> ServiceController<T> startedService(final Class<T> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(type.getSimpleName() + " started", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent;
				while (found[0] == null && (intent = shadowOf(app()).getNextStartedService()) != null) {
					if (type.getName().equals(intent.getComponent().getClassName())) {
						found[0] = intent;
					}
				}
				return found[0] != null;
			}
		});
		return Robolectric.buildService(type, found[0]).create().startCommand(0, 1);
	}

	/** Waits until the service stops itself, and destroys it as Android then does. */
	public void stoppedBySelf(final ServiceController<?> service) throws Exception {
		waitFor(service.get().getClass().getSimpleName() + " stopped", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(service.get()).isStoppedBySelf();
			}
		});
		service.destroy();
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after the timeout. */
	public void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// the app's clock goes on with the real one, so delayed messages come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Opens the controller for the classroom heard from this PC, through the nearby list, and waits for the link. */
	public TeacherControllerActivity connect(final ClassroomPc pc) throws Exception {
		if (service == null) {
			prepare();
			startService();
		}
		final int before = pc.keepalives.size();
		NearbyClassroomActivity nearby = open(NearbyClassroomActivity.class);
		final ListView list = (ListView) nearby.findViewById(R.id.lv_classrooms);
		waitFor("the classroom", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TeacherControllerActivity controller = startedActivity(TeacherControllerActivity.class);
		waitFor("the link", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.keepalives.size() > before;
			}
		});
		return controller;
	}

	/** Waits until the PC has received a command with this code, and returns the last one. */
	public ClassroomPc.Command received(final ClassroomPc pc, final int code) throws Exception {
		waitFor("command " + code + " at the PC", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !pc.received(code).isEmpty();
			}
		});
		List<ClassroomPc.Command> all = pc.received(code);
		return all.get(all.size() - 1);
	}

	/** Stops the service's network threads and waits for the heartbeat listener to let go of its port. */
	public void shutdown(ClassroomPc... pcs) throws Exception {
		for (ClassroomPc pc : pcs) {
			pc.stop();
		}
		Thread heartbeat = service == null ? null : (Thread) field(service, "mClassHeartBeatThread");
		// the screens go as when the app is left; stale ones would still hear the event bus
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		if (service == null) {
			return;
		}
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
