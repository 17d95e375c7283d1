/*
 * Robolectric tests for the IM connection across sign-in, sign-out and a forced sign-out from
 * another device. The app asks Android to start IMConnectorService. Robolectric only records that
 * request, so deliver takes each queued start and runs it by hand. deliver builds the service once
 * and reuses it, like a running service getting further start commands. loggedIn waits on the test
 * IM server's count of login requests and its online map, so both the login and the open link are
 * checked.
 */
package net.cylalix.app.eyu.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.imsdk.TIMManager;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.im.filter.NetMessageData;
import net.cylalix.app.eyu.im.service.IMConnectorService;
import net.cylalix.app.eyu.im.service.IMPushService;
import net.cylalix.app.eyu.im.utils.IMHelper;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** IM after sign-in (the IM service's login, the old socket service) and going offline when the account signs in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class IMConnectorServiceTest {

    private final EyuHost host = new EyuHost();
    /**
     * Stays null until the first deliver, and is set back to null when the service is destroyed,
     * so the next deliver builds a new one.
     */
    private ServiceController<IMConnectorService> service;

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed only if a test built it.
        if (service != null) {
            service.destroy();
        }
        host.shutdown();
    }

    /** Android runs the start command the app asked for. */
    private void deliver() throws Exception {
        host.waitFor("a service start", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in the queue, so getNextStartedService below can still
                // take it.
                return shadowOf(host.app()).peekNextStartedService() != null;
            }
        });
        Intent intent = shadowOf(host.app()).getNextStartedService();
        // The service is created only once. Later starts go to the same instance.
        if (service == null) {
            service = Robolectric.buildService(IMConnectorService.class, intent).create();
        }
        // Each start runs with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Waits until the IM server has had n logins of the teacher and the link is open. */
    private void loggedIn(final int n) throws Exception {
        host.waitFor("login " + n, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must equal n exactly, so a test waiting for 2 logins cannot pass on
                // the first login alone.
                return host.im.received("login").size() == n && host.im.online.containsKey("t-1001");
            }
        });
    }

    /** Signs in again on the login screen the app opened. */
    private void signInAgain() throws Exception {
        // The app opened the login screen by itself; signing in there opens the home screen again
        // and queues a new service start.
        host.signIn(host.startedActivity(LoginNewActivity.class), "wanglaoshi", "123456");
        host.startedActivity(MainActivity.class);
        deliver();
    }

    @Test
    public void signInLogsInToImAndSigningInAfterSigningOutConnectsAgain() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        // The IM SDK's TIMManager reports the signed-in user under this id.
        assertEquals("330100t-1001", TIMManager.getInstance().getLoginUser());
        deliver();
        loggedIn(1);

        // Sending goes through a service start, so deliver must run it before the test IM server
        // sees the message.
        IMHelper.send(host.app(), new NetMessageData("text", "明天春游"));
        deliver();
        host.waitFor("the message", 10000, () -> !host.im.received("text").isEmpty());
        assertEquals("明天春游", host.im.received("text").get(0).get("body").getAsString());

        assertEquals("123456", EyuPreference.I().getPwd());
        // Signing out also queues a service start, which closes the link.
        LoginNewActivity.signOut(home);
        deliver();
        host.waitFor("the link closed", 10000, () -> host.im.online.isEmpty());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertEquals("", EyuPreference.I().getPwd());
        signInAgain();
        loggedIn(2);
    }

    @Test
    public void signedInElsewhereTheDeviceGoesOfflineToTheSignInAndSignsInAgain() throws Exception {
        host.signedIn("wanglaoshi");
        deliver();
        loggedIn(1);

        // The test IM server kicks the teacher's connection; deliver runs the service start that
        // follows.
        host.im.kick("t-1001");
        deliver();
        NotificationManager nm = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by its fixed id.
        Notification n = shadowOf(nm).getNotification(541324223);
        assertEquals("您的帐号已在其他设备登陆，当前设备离线", shadowOf(n).getContentText().toString());
        assertEquals("EYU", shadowOf(n).getContentTitle().toString());
        assertEquals(LoginNewActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The default of true means a false result shows the sign-in flag was really written
        // false.
        assertFalse(EyuPreference.I().getBoolean("ifhaslogin", true));
        // Going offline also stops the push service.
        assertEquals(IMPushService.class.getName(),
                shadowOf(host.app()).getNextStoppedService().getComponent().getClassName());
        // the service stopped itself: Android destroys it, the next sign-in starts a new one
        service.destroy();
        // Cleared so that signInAgain builds a new service rather than reusing the destroyed one.
        service = null;
        signInAgain();
        loggedIn(2);
    }
}
