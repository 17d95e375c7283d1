package com.cylalix.eschoolbag.mobclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventChooseName;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventLocalIP;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventOffline;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventReconnect;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.ui.upload.UploadSendActivity;
import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.gateway.JsBridge;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.gateway.SystemWebActivity;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV7;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * mobclass's link to the classroom PC (stand-in on this machine), which the teacher controller opens with
 * its own, and files and pages sent to the class over it.
 */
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
    private final TcHost host = new TcHost();
    private ClassroomPc pc;

    @Before
    public void setUp() throws Exception {
        pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
        pc.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        final MainSocket socket = MainSocket.mainSocket;
        // the controller's screen goes, and mobclass's link with it
        host.shutdown(pc);
        if (socket != null) {
            host.waitFor("the link closed", 5000, () -> !socket.isConnected());
        }
        // the socket's threads finish their stop (and release AppData) before the next test connects
        Thread.sleep(300);
    }

    /** The teacher connects to the classroom in the teacher controller; mobclass joins it and gets the PC's state. */
    private TeacherControllerActivity connect() throws Exception {
        TeacherControllerActivity controller = host.connect(pc);
        host.waitFor("the PC's state", 10000, () -> !events.of(EventLocalIP.class).isEmpty()
                && AppData.getData().getSNameById("s01") != null);
        return controller;
    }

    /** The phone's port of mobclass's link, by which the PC tells it from the controller's. */
    private static int mobclassPort() throws Exception {
        return ((Socket) TcHost.field(MainSocket.getSocket(), "cmmSocket")).getLocalPort();
    }

    /** The share sheet hands the intent to the app that takes it (this one), whose screen sends and finishes. */
    private void share(Intent intent) {
        List<ResolveInfo> targets = host.app().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(UploadSendActivity.class.getName(), targets.get(0).activityInfo.name);
        assertTrue(Robolectric.buildActivity(UploadSendActivity.class, intent).setup().get().isFinishing());
    }

    private static File write(File file, byte[] data, int length) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data, 0, length);
        out.close();
        return file;
    }

    @Test
    public void aPushedMessageBecomesItsEvent() throws Exception {
        connect();
        JsonObject picked = new JsonObject();
        picked.addProperty("selectedStudentId", "s03");
        pc.push(0x78, picked);
        host.waitFor("the chosen name", 5000, () -> !events.of(EventChooseName.class).isEmpty());
        // the name comes from the students the PC sent after connecting (5)
        assertEquals("刘洋", events.of(EventChooseName.class).get(0).name);
        // the controller's link and mobclass's
        assertEquals(2, pc.connections);
    }

    @Test
    public void heartbeatsGoOutAndClassOverTakesThePhoneOffline() throws Exception {
        connect();
        // DES links: on each of the two the first keepalive is -3, the next ones -2
        host.waitFor("keepalives", 5000, () -> Collections.frequency(pc.keepalives, -2) >= 2);
        assertEquals(2, Collections.frequency(pc.keepalives, -3));

        final MainSocket socket = MainSocket.getSocket();
        pc.push(0x385, new JsonObject());
        host.waitFor("offline", 5000, () -> !events.of(EventQuit.class).isEmpty());
        assertTrue(events.all.indexOf(events.of(EventOffline.class).get(0)) < events.all.indexOf(events.of(EventQuit.class).get(0)));
        host.waitFor("the toast", 5000, () -> "已下课".equals(ShadowToast.getTextOfLatestToast()));
        host.waitFor("the socket dropped", 5000, () -> MainSocket.mainSocket == null);
        host.waitFor("the link closed", 5000, () -> !socket.isConnected());
    }

    @Test
    public void aDroppedLinkIsConnectedAgainAndAGonePcIsGivenUp() throws Exception {
        TeacherControllerActivity controller = connect();
        // only mobclass's link drops: the heartbeat's failed sends let the socket go, and the connect thread opens a new one
        pc.dropLink(mobclassPort());
        host.waitFor("the link again", 30000, () -> pc.connections == 3 && events.of(EventLocalIP.class).size() == 2);
        assertTrue(MainSocket.getSocket().isConnected());
        assertTrue(events.of(EventReconnect.class).isEmpty());

        // the PC takes no new link: mobclass tries again reconnectNum (3) times, each told as reconnecting and offline, then gives up
        pc.closeControlPort();
        pc.dropLink(mobclassPort());
        host.waitFor("giving up", 30000, () -> {
            List<EventReconnect> r = events.of(EventReconnect.class);
            return !r.isEmpty() && r.get(r.size() - 1).status == 2;
        });
        assertEquals(5, events.of(EventReconnect.class).size());
        assertEquals(1, events.of(EventReconnect.class).get(0).status);
        assertEquals(4, events.of(EventOffline.class).size());
        assertFalse(MainSocket.getSocket().isConnected());
        // the controller's own link held all along
        assertFalse(controller.isFinishing());
    }

    @Test
    public void filesSharedWhileTheControllerIsConnectedAreSentToTheClass() throws Exception {
        connect();
        Context app = host.app();
        byte[] data = new byte[600 * 1024];
        new Random(5).nextBytes(data);
        // a file of the user's, its name with a space
        File notes = write(new File(app.getCacheDir(), "期中复习 提纲.pdf"), data, data.length);
        share(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(notes)));
        host.waitFor("the file at the PC", 10000, () -> pc.files.containsKey("期中复习 提纲.pdf"));
        assertArrayEquals(data, pc.files.get("期中复习 提纲.pdf"));
        host.waitFor("the toast", 5000, () -> "已发送到课堂".equals(ShadowToast.getTextOfLatestToast()));

        // a gallery or file app shares a content: URI, read under its display name
        File photo = write(new File(app.getFilesDir(), "板书照片.png"), data, 2000);
        Uri content = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", photo);
        share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, content));
        host.waitFor("the photo at the PC", 10000, () -> pc.files.containsKey("板书照片.png"));
        assertArrayEquals(Arrays.copyOf(data, 2000), pc.files.get("板书照片.png"));

        // a file opened with the app goes the same way
        File lesson = write(new File(app.getCacheDir(), "lesson.pdf"), data, 1000);
        share(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(lesson), "application/pdf"));
        host.waitFor("the opened file at the PC", 10000, () -> pc.files.containsKey("lesson.pdf"));
    }

    @Test
    public void leavingTheControllerEndsTheLinkAndASharedFileAsksForAClassroom() throws Exception {
        TeacherControllerActivity controller = connect();
        final MainSocket socket = MainSocket.getSocket();
        controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.idle();
        assertTrue(controller.isFinishing());
        host.waitFor("the link closed", 5000, () -> !socket.isConnected());

        File lesson = write(new File(host.app().getCacheDir(), "lesson.pdf"), new byte[100], 100);
        share(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(lesson)));
        host.waitFor("the toast", 5000, () -> "请先连接课堂".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pc.files.isEmpty());
    }

    @Test
    public void aShareWithoutAFileClosesItsScreen() throws Exception {
        share(new Intent(Intent.ACTION_SEND).setType("image/png"));
        assertTrue(pc.files.isEmpty());
    }

    @Test
    public void theWebGatewaysShareToTheClassSendsThePageToThePc() throws Exception {
        connect();
        EyuHost eyu = new EyuHost();
        eyu.start();
        try {
            MainActivity home = eyu.signedIn("zhaolaoshi");
            String page = EyuApplication.I.getJyUser().getH5AppUrl() + "/bridge.html";
            MainNewFragmentV7.enterX5BrowserActivity(home, page, true);
            SystemWebActivity web = eyu.startedActivity(SystemWebActivity.class);
            eyu.waitFor("the page", 10000, () -> JsBridge.pageUrl(web) != null);
            JsBridge.load(web, JsBridge.pageUrl(web), "网页桥测试页");
            JsBridge.call(web, "isShowShareBtn", true);
            eyu.click(web.findViewById(net.cylalix.app.eyu.R.id.rightBtn));
            ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
            menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(web.getString(net.cylalix.app.eyu.R.string.system_share_class)));
            host.waitFor("the page at the PC", 10000, () -> pc.files.containsKey("网页桥测试页.url"));
            assertEquals("[InternetShortcut]\r\nURL=" + JsBridge.pageUrl(web) + "\r\n", new String(pc.files.get("网页桥测试页.url"), "UTF-8"));

            // the page pushes an article to the class itself
            String article = "https://www.eyu.example/article_normal_others.html?articleid=12";
            JsBridge.call(web, "push2Mobclass", article, "春晓", ".url");
            host.waitFor("the article at the PC", 10000, () -> pc.files.containsKey("春晓.url"));
            assertEquals("[InternetShortcut]\r\nURL=" + article + "\r\n", new String(pc.files.get("春晓.url"), "UTF-8"));
            // a title with "/" arrives whole, the separator replaced in the file name
            JsBridge.call(web, "push2Mobclass", article, "分数 1/2 练习", ".url");
            host.waitFor("the exercise at the PC", 10000, () -> pc.files.containsKey("分数 1_2 练习.url"));
            assertFalse(new File(web.getCacheDir(), "mobclass/分数 1").exists());
        } finally {
            eyu.shutdown();
        }
    }
}
