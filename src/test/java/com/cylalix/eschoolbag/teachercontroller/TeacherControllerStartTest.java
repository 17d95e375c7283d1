/*
 * Drives the controller's start-up screens under Robolectric against ClassroomPc instances that
 * answer on local addresses. Each test starts one or more PCs through pc(), prepares and starts
 * the app's service through TcHost, and opens a screen. It then polls with host.waitFor until the
 * PC has caused the expected list row, intent or link state. The helpers rows, keepalives and
 * students build those polling conditions, and text renders one list row so a field can be read.
 * Every PC made by pc() is kept in pcs, so tearDown shuts it down together with the host whether
 * the test passed or failed.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.newversion.activity.LoginActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.NearbyClassroomActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.WelcomeActivity;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher controller's start: splash, discovery, recent classrooms, connecting, the gates. */
@RunWith(RobolectricTestRunner.class)
public class TeacherControllerStartTest {

	private final TcHost host = new TcHost();
	/**
	 * Every PC started by pc(), in start order; tearDown hands the whole list to host.shutdown.
	 */
	private final List<ClassroomPc> pcs = new ArrayList<>();

	private ClassroomPc pc(String address, String version, boolean authorized, String className) throws Exception {
		ClassroomPc pc = new ClassroomPc(address, version, authorized);
		pc.className = className;
		pc.classId = "class-" + address;
		pc.start();
		pcs.add(pc);
		return pc;
	}

	@After
	public void tearDown() throws Exception {
		host.shutdown(pcs.toArray(new ClassroomPc[0]));
	}

	@Test
	public void splashStartsTheServiceAndOpensLoginAfterThreeSeconds() {
		host.prepare();
		WelcomeActivity welcome = host.open(WelcomeActivity.class);
		// Runs the service the splash asked for before any clock time passes, so only the splash's
		// delay is left pending.
		host.startRequestedService();

		// Nothing has started at 2.9 s and the login screen has started at 3.1 s, so the splash's
		// delay falls between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(host.app()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aHeartbeatListsTheClassroomAndTheOfflineWatchDropsItWhenItStops() throws Exception {
		ClassroomPc pc = pc(TcHost.LOCAL, "2.2.0", true, "高一(3)班");
		host.prepare();
		host.startService();
		NearbyClassroomActivity nearby = host.open(NearbyClassroomActivity.class);
		final ListView list = (ListView) nearby.findViewById(R.id.lv_classrooms);
		// The row appears only after the PC's heartbeat reaches the service, so the list is polled
		// for up to 10 s rather than read at once.
		host.waitFor("the classroom", 10000, rows(list, 1));
		assertEquals("高一(3)班", text(list, 0, R.id.tv_nearby_classroom));
		assertEquals("数学", text(list, 0, R.id.tv_nearby_class));

		pc.stopHeartbeat();
		// With no further heartbeats the row must be gone within 15 s, which bounds how long the
		// offline check may take.
		host.waitFor("the classroom to be dropped", 15000, rows(list, 0));
	}

	@Test
	public void recentClassroomsAreThoseConnectedBeforeNewestFirst() throws Exception {
		pc(TcHost.LOCAL, "2.2.0", true, "初二(1)班");
		pc("127.0.0.2", "2.2.0", true, "初二(2)班");
		pc("127.0.0.3", "2.2.0", true, "初二(3)班");
		host.prepare();
		PreferencesUtil.setLongData(host.app(), TcHost.LOCAL, 1000L);
		PreferencesUtil.setLongData(host.app(), "127.0.0.2", 2000L);
		host.startService();
		LoginActivity login = host.open(LoginActivity.class);
		final ListView list = (ListView) login.findViewById(R.id.lv_classrooms);
		host.waitFor("all three classrooms heard", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waiting for all three PCs in the service's cache as well as for two rows rules
				// out passing before the third PC was heard.
				return host.service.getClassCacheMap().size() == 3 && list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("初二(2)班", text(list, 0, R.id.classroom));
		assertEquals("初二(1)班", text(list, 1, R.id.classroom));
	}

	@Test
	public void tappingANearbyClassroomOpensTheControllerOverAnEncryptedLink() throws Exception {
		final ClassroomPc pc = pc(TcHost.LOCAL, "2.2.0", true, "高一(3)班");
		host.prepare();
		host.startService();
		NearbyClassroomActivity nearby = host.open(NearbyClassroomActivity.class);
		ListView list = (ListView) nearby.findViewById(R.id.lv_classrooms);
		host.waitFor("the classroom", 10000, rows(list, 1));
		// Clicks row 0 using a freshly built row view as the clicked item.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		host.idle();

		TeacherControllerActivity controller = host.startedActivity(TeacherControllerActivity.class);
		Intent intent = controller.getIntent();
		assertEquals(TcHost.LOCAL, intent.getStringExtra("teacherIp"));
		assertEquals(pc.controlPort(), intent.getIntExtra("teacherPort", 0));
		assertEquals("高一(3)班", intent.getStringExtra("teacherName"));
		assertEquals("高一(3)班", GlobalApplication.getCurrentClassInfo().getClassName());
		assertTrue(nearby.isFinishing());

		// the controller's link and mobclass's: on each the first keepalive is -3, the next ones -2
		host.waitFor("the links' keepalives", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Collections.frequency(pc.keepalives, -2) >= 2;
			}
		});
		// Two links were opened and each sent one -3 as its first keepalive.
		assertEquals(2, pc.connections);
		assertEquals(2, Collections.frequency(pc.keepalives, -3));
		// the state the PC pushed was decrypted: its student list and the last-login time
		host.waitFor("the student list", 5000, students(4));
		// A stored last-login time above zero shows the connect wrote this address's entry, which
		// is the key the recent list reads.
		assertTrue(PreferencesUtil.getLongData(host.app(), TcHost.LOCAL) > 0);
	}

	@Test
	public void tappingARecentClassroomConnectsOverAPlainLinkForAnOldPc() throws Exception {
		// Version 1.7.0 makes this the old PC, so the link is expected to stay plain.
		ClassroomPc pc = pc(TcHost.LOCAL, "1.7.0", true, "高一(5)班");
		host.prepare();
		PreferencesUtil.setLongData(host.app(), TcHost.LOCAL, 1000L);
		host.startService();
		LoginActivity login = host.open(LoginActivity.class);
		ListView list = (ListView) login.findViewById(R.id.lv_classrooms);
		host.waitFor("the recent classroom", 10000, rows(list, 1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		host.idle();

		TeacherControllerActivity controller = host.startedActivity(TeacherControllerActivity.class);
		assertEquals("高一(5)班", controller.getIntent().getStringExtra("teacherName"));
		// On the plain link both keepalives are 0, unlike the -3 then -2 sequence of the encrypted
		// link.
		host.waitFor("the link and two keepalives", 10000, keepalives(pc, 2));
		assertEquals(0, (int) pc.keepalives.get(0));
		assertEquals(0, (int) pc.keepalives.get(1));
		host.waitFor("the student list", 5000, students(4));
	}

	@Test
	public void anUnauthorizedClassroomBlocksTheGatedOptions() throws Exception {
		ClassroomPc pc = pc(TcHost.LOCAL, "2.2.0", false, "高一(3)班");
		// host.connect leaves the controller open on this PC, which was built unauthorized (third
		// argument false).
		TeacherControllerActivity controller = host.connect(pc);
		controller.findViewById(R.id.ov_main8).performClick();
		host.idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(TcHost.texts(dialog.getWindow().getDecorView()).contains("没有授权"));
		// Waits 1.5 s so that any command the blocked option still sent would have arrived before
		// the check that nothing did.
		Thread.sleep(1500);
		assertTrue(pc.received.isEmpty());
	}

	@Test
	public void aPcTwoVersionsAheadForcesAnUpdate() throws Exception {
		ClassroomPc pc = pc(TcHost.LOCAL, "2.5.0", true, "高一(3)班");
		host.connect(pc);
		// The update notice is searched for among all views added to the window manager rather
		// than through ShadowDialog, so each attached view's texts are concatenated.
		WindowManager wm = (WindowManager) host.app().getSystemService(Context.WINDOW_SERVICE);
		String shown = "";
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			shown += TcHost.texts(view);
		}
		assertTrue(shown.contains("您当前使用的版本过低请您升级后再使用"));
	}

	private static String text(ListView list, int row, int id) {
		// Builds the row view anew with no convertView, so the text comes from the adapter's
		// current data rather than from a view on screen.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Returns false while the list has no adapter, so polling can begin before the
				// screen sets one.
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		};
	}

	private static Callable<Boolean> keepalives(final ClassroomPc pc, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Checks for at least n because keepalives keep arriving while the test waits.
				return pc.keepalives.size() >= n;
			}
		};
	}

	private Callable<Boolean> students(final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Checks for exactly n entries in the service's student list.
				return host.service.getStudentLists().size() == n;
			}
		};
	}
}
