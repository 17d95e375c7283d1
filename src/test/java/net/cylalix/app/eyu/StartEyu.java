package net.cylalix.app.eyu;

import android.app.Activity;

import com.cylalix.eschoolbag.teachercontroller.TcHost;

import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts EYU under Robolectric with the backend stand-in running:
 * {@code mvn -B -ntp test -Dtest=StartEyu}. Signs in as a teacher of the stand-in's seed, prints
 * what each screen shows and saves target/screens/eyu-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartEyu {

    @Test
    public void start() throws Exception {
        EyuHost host = new EyuHost();
        host.start();
        try {
            System.out.println("EYU backend stand-in at " + host.backend.baseUrl());
            LoginNewActivity login = host.open(LoginNewActivity.class, null);
            show("eyu-login", login);

            host.signIn(login, "wanglaoshi", "123456");
            final MainActivity home = host.startedActivity(MainActivity.class);
            // the first tab: the parents of the teacher's classes
            host.waitFor("the contacts", 10000, () -> TcHost.texts(home.getWindow().getDecorView()).contains("陈芳"));
            show("eyu-home", home);
            System.out.println("backend received: " + host.backend.received);
        } finally {
            host.shutdown();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        System.out.print(TcHost.texts(activity.getWindow().getDecorView()));
        System.out.println("screen: " + TcHost.saveScreen(activity, name));
    }
}
