/*
 * Drives the app from the welcome screen through login and the nearby-classroom list to the
 * controller screen, against a ClassroomPc listening on the loopback address. Each screen's
 * visible texts are printed and its picture is saved by show. TcHost does the Android side:
 * prepare must run before the first activity opens, and the service the welcome screen asks for is
 * built by startRequestedService before login is expected. The finally block stops the PC and the
 * service's threads even when a wait times out.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.widget.ListView;

import com.cylalix.eschoolbag.teachercontroller.newversion.activity.LoginActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.NearbyClassroomActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the teacher controller under Robolectric with the classroom-PC stand-in running:
 * {@code mvn -B -ntp test -Dtest=StartTeacherController}. Prints what each screen shows and saves
 * target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTeacherController {

	@Test
	public void start() throws Exception {
		final TcHost host = new TcHost();
		final ClassroomPc pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
		pc.start();
		try {
			host.prepare();
			WelcomeActivity welcome = host.open(WelcomeActivity.class);
			show("welcome", welcome);
			host.startRequestedService();
			// Advances the main looper's clock three seconds, so messages the welcome screen
			// posted with a delay come due before login is looked for.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			LoginActivity login = host.startedActivity(LoginActivity.class);
			show("login", login);

			login.findViewById(R.id.tv_login_classroom).performClick();
			final NearbyClassroomActivity nearby = host.startedActivity(NearbyClassroomActivity.class);
			final ListView list = (ListView) nearby.findViewById(R.id.lv_classrooms);
			// The list fills only once discovery has heard the PC, so this polls for up to 15
			// seconds instead of checking once.
			host.waitFor("the classroom in the list", 15000, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return list.getAdapter() != null && list.getAdapter().getCount() > 0;
				}
			});
			show("nearby", nearby);

			// getChildAt(0) needs the list laid out; show's 100 ms of frames just before this is
			// what gives the list a child view here.
			list.performItemClick(list.getChildAt(0), 0, 0);
			host.idle();
			TeacherControllerActivity controller = host.startedActivity(TeacherControllerActivity.class);
			// The first keepalive reaching the PC is the sign that the controller's link is up.
			host.waitFor("the link's keepalives", 10000, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !pc.keepalives.isEmpty();
				}
			});
			show("controller", controller);
			System.out.println("classroom PC received: " + pc.received + ", keepalives " + pc.keepalives.size());
		} finally {
			host.shutdown(pc);
		}
	}

	private static void show(String name, android.app.Activity activity) throws Exception {
		// frames are paced (TcHost.prepare): let some run, so the screen is laid out before it is read
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
		System.out.print(TcHost.texts(activity.getWindow().getDecorView()));
		System.out.println("screen: " + TcHost.saveScreen(activity, name));
	}
}
