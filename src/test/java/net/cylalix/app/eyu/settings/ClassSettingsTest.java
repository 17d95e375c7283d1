package net.cylalix.app.eyu.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassSettingActivityV7;
import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfo;
import net.cylalix.app.eyu.utils.LocalFileControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.eyubackend.SettingsEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class settings (ClassSettingActivityV7, opened with enterIn and the user's class). */
@RunWith(RobolectricTestRunner.class)
public class ClassSettingsTest {

    private final EyuHost host = new EyuHost();
    private final Events events = new Events();

    /** The EventBus 3 bundles the screen posts. */
    public static class Events {
        final List<Bundle> bundles = new ArrayList<>();

        @Subscribe
        public void on(Bundle bundle) {
            bundles.add(bundle);
        }
    }

    @Before
    public void setUp() throws Exception {
        host.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        host.shutdown();
    }

    private ClassSettingActivityV7 open(String account, String classId) throws Exception {
        return open(host.signedIn(account), classId);
    }

    private ClassSettingActivityV7 open(MainActivity home, String classId) throws Exception {
        for (ClassEntity c : EyuApplication.I.getJyUser().getClassEntities()) {
            if (c.getClassId().equals(classId)) {
                ClassSettingActivityV7.enterIn(home, c);
            }
        }
        return host.startedActivity(ClassSettingActivityV7.class);
    }

    @Test
    public void theHeadTeacherChangesTheBadgeAndTheJoinSettings() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        ClassSettingActivityV7 screen = open(home, "cls-301");
        assertEquals("三年级(1)班", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_btn).getVisibility());

        host.inMediaStore(jpeg(new File(host.app().getCacheDir(), "b.jpg")));
        host.click(screen.findViewById(R.id.iv_bh));
        host.tapInDialog("从相册选取");
        ShadowActivity shadow = shadowOf(screen);
        host.pick(host.resultScreen(screen), 1);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        jpeg(new File(LocalFileControl.getInstance(screen).getUserPhotoPath(), "tmpCrop.jpg"));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        host.waitFor("badge", 10000, () -> !host.backend.received(SettingsEndpoints.ICON).isEmpty()
                && host.backend.received(SettingsEndpoints.ICON).size() == 2);
        assertTrue(host.backend.settings.classSetting("cls-301").get("flagpic").getAsString().contains("/images/avatar/cls-301.png"));

        // joining is closed: the switch shows it and the review row is hidden; opened, the next visit shows review
        View review = screen.findViewById(R.id.layout_review);
        host.waitFor("the stored settings", 10000, () -> review.getVisibility() == View.GONE);
        assertFalse(screen.findViewById(R.id.iv_check_allow_join).isSelected());
        host.click(screen.findViewById(R.id.layout_allow_join));
        host.toast("设置成功");
        assertEquals("1", host.backend.settings.classSetting("cls-301").get("joinStatus").getAsString());
        ClassSettingActivityV7 again = open(home, "cls-301");
        host.waitFor("the stored settings", 10000, () -> again.findViewById(R.id.iv_check_allow_join).isSelected());
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_review).getVisibility());
        assertFalse(again.findViewById(R.id.iv_check_review).isSelected());
        host.click(again.findViewById(R.id.layout_review));
        host.toast("修改成功");
        assertEquals("1", host.backend.settings.classSetting("cls-301").get("verifyMode").getAsString());
    }

    @Test
    public void theCreatorDissolvesATeachingGroup() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        // the group as the class list stored it on the phone
        DbManager.getDaoSession(host.app()).getGroupInfoDao().insertOrReplace(
                new GroupInfo("grp-401", "三年级数学兴趣小组", "", "", "", "t-1001", "1", "1"));
        ClassSettingActivityV7 screen = open(home, "grp-401");
        assertEquals("解散班级", ((TextView) screen.findViewById(R.id.tv_config)).getText().toString());

        host.click(screen.findViewById(R.id.layout_btn));
        host.tapInDialog("解散班级");
        host.tapInDialog("确定");
        host.received(SettingsEndpoints.DISSOLVE_GROUP);
        host.waitFor("class list reloaded", 20000, () -> !events.bundles.isEmpty());
        assertEquals("update_join_class_success", events.bundles.get(0).getString("broadcast"));
        assertTrue(host.backend.settings.groups.isEmpty());
        assertTrue(screen.isFinishing());
        for (ClassEntity c : EyuApplication.I.getJyUser().getClassEntities()) {
            assertTrue(!c.getClassId().equals("grp-401"));
        }
    }

    @Test
    public void anotherTeacherExitsTheClass() throws Exception {
        ClassSettingActivityV7 screen = open("wanglaoshi", "cls-302");
        assertEquals("退出班级", ((TextView) screen.findViewById(R.id.tv_config)).getText().toString());

        host.click(screen.findViewById(R.id.layout_btn));
        host.tapInDialog("退出班级");
        host.tapInDialog("确定");
        JsonObject sent = host.received(SettingsEndpoints.DELETE_PERSON);
        assertEquals("cls-302 [\"t-1001\"]", sent.get("groupid").getAsString() + " " + sent.get("personids"));
        host.waitFor("class list reloaded", 20000, () -> !events.bundles.isEmpty());
        assertTrue(screen.isFinishing());
        for (ClassEntity c : EyuApplication.I.getJyUser().getClassEntities()) {
            assertTrue(!c.getClassId().equals("cls-302"));
        }
    }

    @Test
    public void aParentSeesNoButton() throws Exception {
        ClassSettingActivityV7 screen = open("lijiazhang", "cls-301");
        assertEquals(View.GONE, screen.findViewById(R.id.layout_btn).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_right).getVisibility());
    }

    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF339966);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
