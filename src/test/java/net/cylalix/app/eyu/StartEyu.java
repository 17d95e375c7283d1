package net.cylalix.app.eyu;

import android.app.Activity;
import android.content.Intent;

import com.cylalix.eschoolbag.teachercontroller.TcHost;

import net.cylalix.app.eyu.im.service.IMConnectorService;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts EYU under Robolectric with the backend and IM socket stand-ins running:
 * {@code mvn -B -ntp test -Dtest=StartEyu}. Signs in as a teacher of the stand-in's seed (the IM
 * socket service the sign-in starts logs in to the IM stand-in), prints what each screen shows and
 * saves target/screens/eyu-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartEyu {

    @Test
    public void start() throws Exception {
        EyuHost host = new EyuHost();
        host.start();
        ServiceController<IMConnectorService> im = null;
        try {
            System.out.println("EYU backend stand-in at " + host.backend.baseUrl() + ", IM stand-in at " + host.im.address());
            LoginNewActivity login = host.open(LoginNewActivity.class, null);
            show("eyu-login", login);

            host.signIn(login, "wanglaoshi", "123456");
            final MainActivity home = host.startedActivity(MainActivity.class);
            // Android runs the IM socket service the sign-in started
            Intent service = shadowOf(host.app()).getNextStartedService();
            im = Robolectric.buildService(IMConnectorService.class, service).create().startCommand(0, 1);
            host.waitFor("the IM login", 10000, () -> host.im.online.containsKey("t-1001"));
            System.out.println("IM stand-in: signed in " + host.im.online.keySet());
            // the first tab: the parents of the teacher's classes
            host.waitFor("the contacts", 10000, () -> TcHost.texts(home.getWindow().getDecorView()).contains("陈芳"));
            show("eyu-home", home);
            System.out.println("backend received: " + host.backend.received);
        } finally {
            if (im != null) {
                im.destroy();
            }
            host.shutdown();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        System.out.print(TcHost.texts(activity.getWindow().getDecorView()));
        System.out.println("screen: " + TcHost.saveScreen(activity, name));
    }
}
