package net.cylalix.app.eyu.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.im.common.Constant;
import net.cylalix.app.eyu.im.filter.NetMessageData;
import net.cylalix.app.eyu.im.service.IMConnectorService;
import net.cylalix.app.eyu.im.service.IMPushService;
import net.cylalix.app.eyu.im.utils.IMHelper;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import standin.imserver.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The old socket IM service: connect, send, stop, and going offline when the account signs in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class IMConnectorServiceTest {

    private final EyuHost host = new EyuHost();
    private final ImServer im = new ImServer();
    private ServiceController<IMConnectorService> service;

    @Before
    public void setUp() throws Exception {
        host.start();
        im.start(0);
        EyuPreference.I().putString("imHost", im.address());
        EyuPreference.I().putString("personId", "t-1001");
        EyuPreference.I().putBoolean("ifhaslogin", true);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        im.stop();
        host.shutdown();
    }

    /** Android runs the start command IMHelper asked for. */
    private void deliver() throws Exception {
        host.waitFor("a service start", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(host.app()).peekNextStartedService() != null;
            }
        });
        Intent intent = shadowOf(host.app()).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(IMConnectorService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        host.waitFor(what, 10000, condition);
    }

    @Test
    public void connectsSendsAndStops() throws Exception {
        IMHelper.connect(host.app());
        deliver();
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return im.online.containsKey("t-1001");
            }
        });

        IMHelper.send(host.app(), new NetMessageData("text", "明天春游"));
        deliver();
        waitFor("the message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !im.received("text").isEmpty();
            }
        });
        assertEquals("明天春游", im.received("text").get(0).get("body").getAsString());

        IMHelper.send(host.app(), null, Constant.RequestKey.CLIENT_STOP);
        deliver();
        waitFor("the link closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return im.online.isEmpty();
            }
        });
    }

    @Test
    public void signedInElsewhereTheDeviceGoesOfflineWithANotification() throws Exception {
        IMHelper.connect(host.app());
        deliver();
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return im.online.containsKey("t-1001");
            }
        });

        im.kick("t-1001");
        deliver();
        NotificationManager nm = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(541324223);
        assertEquals("您的帐号已在其他设备登陆，当前设备离线", shadowOf(n).getContentText().toString());
        assertEquals("EYU", shadowOf(n).getContentTitle().toString());
        assertFalse(EyuPreference.I().getBoolean("ifhaslogin", true));
        assertEquals(IMPushService.class.getName(),
                shadowOf(host.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
