package com.cylalix.eschoolbag.mobclass;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.MobClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventChooseName;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventLocalIP;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventOffline;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventReconnect;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.ui.upload.UploadSendActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** mobclass's link to the classroom PC (stand-in on this machine), and files sent to the class over it. */
@RunWith(RobolectricTestRunner.class)
public class MobClassLinkTest {

    /** Every event the app posts. */
    public static class Events {
        final List<Object> all = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            all.add(event);
        }

        <T> List<T> of(Class<T> type) {
            List<T> out = new ArrayList<>();
            for (Object e : all) {
                if (type.isInstance(e)) {
                    out.add(type.cast(e));
                }
            }
            return out;
        }
    }

    private final Events events = new Events();
    private ClassroomPc pc;

    @Before
    public void setUp() throws Exception {
        pc = new ClassroomPc("127.0.0.1", "2.2.0", true);
        pc.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        final MainSocket socket = MainSocket.mainSocket;
        if (socket != null) {
            socket.release();
        }
        pc.stop();
        if (socket != null) {
            waitFor("the link closed", 5000, () -> !socket.isConnected());
        }
        // the socket's threads finish their stop (and release AppData) before the next test connects
        Thread.sleep(300);
    }

    /** The class chosen as heard in its heartbeat (the PC's address is where the heartbeat came from), then connected. */
    private void connect() throws Exception {
        JsonObject heartbeat = pc.heartbeat();
        heartbeat.addProperty("classIp", pc.host);
        AppData.getData().setCurrentClass(new Gson().fromJson(heartbeat, ClassSuperBean.class));
        MainSocket.getSocket().startConnect();
        waitFor("the PC's state", 10000, () -> !events.of(EventLocalIP.class).isEmpty()
                && AppData.getData().getSNameById("s01") != null);
    }

    private void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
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

    @Test
    public void aPushedMessageBecomesItsEvent() throws Exception {
        connect();
        JsonObject picked = new JsonObject();
        picked.addProperty("selectedStudentId", "s03");
        pc.push(0x78, picked);
        waitFor("the chosen name", 5000, () -> !events.of(EventChooseName.class).isEmpty());
        // the name comes from the students the PC sent after connecting (5)
        assertEquals("刘洋", events.of(EventChooseName.class).get(0).name);
        assertEquals(1, pc.connections);
    }

    @Test
    public void heartbeatsGoOutAndClassOverTakesThePhoneOffline() throws Exception {
        connect();
        waitFor("keepalives", 5000, () -> pc.keepalives.size() >= 2);
        // DES link: the first keepalive is -3, the next ones -2
        assertEquals(Integer.valueOf(-3), pc.keepalives.get(0));
        assertEquals(Integer.valueOf(-2), pc.keepalives.get(1));

        final MainSocket socket = MainSocket.getSocket();
        pc.push(0x385, new JsonObject());
        waitFor("offline", 5000, () -> !events.of(EventQuit.class).isEmpty());
        assertTrue(events.all.indexOf(events.of(EventOffline.class).get(0)) < events.all.indexOf(events.of(EventQuit.class).get(0)));
        waitFor("the toast", 5000, () -> "已下课".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the socket dropped", 5000, () -> MainSocket.mainSocket == null);
        waitFor("the link closed", 5000, () -> !socket.isConnected());
    }

    @Test
    public void aDroppedLinkIsConnectedAgainAndAGonePcIsGivenUp() throws Exception {
        connect();
        pc.dropLinks();
        // the heartbeat's failed sends let the socket go, and the connect thread opens a new one
        waitFor("the link again", 30000, () -> pc.connections == 2 && events.of(EventLocalIP.class).size() == 2);
        assertTrue(MainSocket.getSocket().isConnected());
        assertTrue(events.of(EventReconnect.class).isEmpty());

        MainSocket.getSocket().setReconnectNum(1);
        pc.stop();
        waitFor("giving up", 30000, () -> {
            List<EventReconnect> r = events.of(EventReconnect.class);
            return !r.isEmpty() && r.get(r.size() - 1).status == 2;
        });
        // one try, then one more (reconnectNum), each told as reconnecting and offline
        assertEquals(3, events.of(EventReconnect.class).size());
        assertEquals(1, events.of(EventReconnect.class).get(0).status);
        assertEquals(2, events.of(EventOffline.class).size());
        assertFalse(MainSocket.getSocket().isConnected());
    }

    @Test
    public void aSharedFileIsSentToTheClass() throws Exception {
        connect();
        Context app = RuntimeEnvironment.getApplication();
        byte[] picture = new byte[600 * 1024];
        new Random(5).nextBytes(picture);
        File file = new File(app.getCacheDir(), "板书照片.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(share, 0);
        assertEquals(UploadSendActivity.class.getName(), targets.get(0).activityInfo.name);

        UploadSendActivity activity = Robolectric.buildActivity(UploadSendActivity.class, share).setup().get();
        assertTrue(activity.isFinishing());
        waitFor("the file at the PC", 10000, () -> pc.files.containsKey("板书照片.png"));
        assertArrayEquals(picture, pc.files.get("板书照片.png"));
        waitFor("the toast", 5000, () -> "已发送到课堂".equals(ShadowToast.getTextOfLatestToast()));

        // a file opened with the app goes the same way
        File lesson = new File(app.getCacheDir(), "lesson.pdf");
        out = new FileOutputStream(lesson);
        out.write(picture, 0, 1000);
        out.close();
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(lesson), "application/pdf");
        assertTrue(Robolectric.buildActivity(UploadSendActivity.class, open).setup().get().isFinishing());
        waitFor("the opened file at the PC", 10000, () -> pc.files.containsKey("lesson.pdf"));
    }

    @Test
    public void mobClassPushHandsALinkToTheClass() throws Exception {
        connect();
        String article = "https://www.eyu.example/article_normal_others.html?articleid=12";
        MobClass.push(RuntimeEnvironment.getApplication(), article, "春晓", ".url", true);
        waitFor("the link at the PC", 10000, () -> pc.files.containsKey("春晓.url"));
        assertEquals("[InternetShortcut]\r\nURL=" + article + "\r\n", new String(pc.files.get("春晓.url"), "UTF-8"));
    }
}
