/*
 * Robolectric tests for the class settings screen, opened through enterIn with one of the
 * signed-in user's classes. The tests cover a head teacher, the creator of a teaching group,
 * another member, and a parent. Each test registers a subscriber on the default EventBus to
 * collect the Bundles the screen posts, and waits for one of them to know the class list was
 * reloaded. pickBadge runs the album pick and the crop result. badgeShows waits until the uploaded
 * address is stored, the image is fetched and the badge holds the 40 by 30 picture. Backend state
 * is read from the test backend's settings.
 */
package net.cylalix.app.eyu.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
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
import net.cylalix.app.eyu.recast.db.greendao.GroupInfoDao;
import net.cylalix.app.eyu.utils.HttpActions;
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
    /**
     * Registered in setUp and unregistered in tearDown, so it only hears posts made during its own
     * test.
     */
    private final Events events = new Events();

    /** The EventBus 3 bundles the screen posts. */
    public static class Events {
        /**
         * Bundles are kept in the order they were posted, so get(0) is the first.
         */
        final List<Bundle> bundles = new ArrayList<>();

        @Subscribe
        public void on(Bundle bundle) {
            bundles.add(bundle);
        }
    }

    @Before
    public void setUp() throws Exception {
        host.start();
        // Registered before any screen opens, so no post is missed.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is shared by the whole process, so the subscriber must be removed
        // before the next test posts.
        EventBus.getDefault().unregister(events);
        host.shutdown();
    }

    private ClassSettingActivityV7 open(String account, String classId) throws Exception {
        // Signs in first, then opens the class from that user's list.
        return open(host.signedIn(account), classId);
    }

    private ClassSettingActivityV7 open(MainActivity home, String classId) throws Exception {
        // Only a class with a matching id opens the screen; if none matches, enterIn is never
        // called.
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
        // The head teacher of this class gets no bottom button.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_btn).getVisibility());

        pickBadge(screen);
        // The badge change sends two ICON requests, and the wait lasts until both are recorded.
        host.waitFor("badge", 10000, () -> !host.backend.received(SettingsEndpoints.ICON).isEmpty()
                && host.backend.received(SettingsEndpoints.ICON).size() == 2);
        assertTrue(host.backend.settings.classSetting("cls-301").get("flagpic").getAsString().contains("/images/avatar/cls-301.png"));
        badgeShows(screen, "cls-301");

        // joining is closed: the switch shows it and the review row is hidden; opened, the next visit shows review
        View review = screen.findViewById(R.id.layout_review);
        // With joining closed, the review row stays hidden once the stored settings have loaded.
        host.waitFor("the stored settings", 10000, () -> review.getVisibility() == View.GONE);
        assertFalse(screen.findViewById(R.id.iv_check_allow_join).isSelected());
        // Turning joining on stores joinStatus 1 on the backend.
        host.click(screen.findViewById(R.id.layout_allow_join));
        host.toast("设置成功");
        assertEquals("1", host.backend.settings.classSetting("cls-301").get("joinStatus").getAsString());
        // A second visit reads the stored settings again, so joining now shows on and the review
        // row appears.
        ClassSettingActivityV7 again = open(home, "cls-301");
        host.waitFor("the stored settings", 10000, () -> again.findViewById(R.id.iv_check_allow_join).isSelected());
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_review).getVisibility());
        assertFalse(again.findViewById(R.id.iv_check_review).isSelected());
        // Turning review on stores verifyMode 1.
        host.click(again.findViewById(R.id.layout_review));
        host.toast("修改成功");
        assertEquals("1", host.backend.settings.classSetting("cls-301").get("verifyMode").getAsString());
    }

    @Test
    public void theCreatorTogglesJoinReviewAndDissolvesATeachingGroup() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        ClassSettingActivityV7 screen = open(home, "grp-401");
        // The group's creator sees the dissolve label on the bottom button.
        assertEquals("解散班级", ((TextView) screen.findViewById(R.id.tv_config)).getText().toString());
        // two requests: review (verify mode) and joining (org info) each show when their answer comes
        host.waitFor("the group's settings", 10000, () -> screen.findViewById(R.id.iv_check_review).isSelected()
                && screen.findViewById(R.id.iv_check_allow_join).isSelected());
        // Review starts on, so this tap turns it off and stores verifyMode 0.
        host.click(screen.findViewById(R.id.layout_review));
        host.toast("修改成功");
        assertEquals("0", host.backend.settings.classSetting("grp-401").get("verifyMode").getAsString());

        host.click(screen.findViewById(R.id.layout_btn));
        // The button opens a choice dialog, and the choice then needs a confirmation.
        host.tapInDialog("解散班级");
        host.tapInDialog("确定");
        host.received(SettingsEndpoints.DISSOLVE_GROUP);
        // The first posted Bundle, broadcast update_join_class_success, signals the class list was
        // reloaded.
        host.waitFor("class list reloaded", 20000, () -> !events.bundles.isEmpty());
        assertEquals("update_join_class_success", events.bundles.get(0).getString("broadcast"));
        // Only grp-402 is left after grp-401 is dissolved.
        assertEquals(1, host.backend.settings.groups.size()); // grp-402 is left
        assertTrue(screen.isFinishing());
        // The dissolved group is gone from the user's class list too.
        for (ClassEntity c : EyuApplication.I.getJyUser().getClassEntities()) {
            assertTrue(!c.getClassId().equals("grp-401"));
        }
    }

    @Test
    public void theCreatorOpensATeachingGroupWithoutItsLocalRow() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        GroupInfoDao groups = DbManager.getDaoSession(host.app()).getGroupInfoDao();
        // Deleting the group's local database row shows the screen still knows the creator without
        // it.
        groups.delete(groups.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq("grp-401")).unique());
        ClassSettingActivityV7 screen = open(home, "grp-401");
        assertEquals("解散班级", ((TextView) screen.findViewById(R.id.tv_config)).getText().toString());
    }

    @Test
    public void aCreatorChangesTheGroupBadgeAndItShows() throws Exception {
        ClassSettingActivityV7 screen = open("zhaolaoshi", "grp-402");
        pickBadge(screen);
        // The avatar request for a group is sent with type 3.
        assertEquals("3", host.received(SettingsEndpoints.SET_AVATAR).get("type").getAsString());
        badgeShows(screen, "grp-402");
        GroupInfo stored = DbManager.getDaoSession(host.app()).getGroupInfoDao().queryBuilder()
                .where(GroupInfoDao.Properties.GroupId.eq("grp-402")).unique();
        // The group's local row stores the same address the backend saved as flagpic.
        assertEquals(host.backend.settings.classSetting("grp-402").get("flagpic").getAsString(), stored.groupIconMiddle);
    }

    @Test
    public void aCreatorWithoutContact7ChangesTheGroupBadgeThroughTheArticleService() throws Exception {
        ClassSettingActivityV7 screen = open("wanglaoshi", "grp-401");
        pickBadge(screen);
        // For this account the badge goes through the group update. Its icon address is an upload
        // under the article service's photos path.
        assertTrue(host.received(SettingsEndpoints.UPDATE_GROUP).get("groupIconMiddle").getAsString()
                .startsWith(HttpActions.ARTICLE + "upload/photos/"));
        badgeShows(screen, "grp-401");
    }

    @Test
    public void aTeacherWithoutContact7LeavesATeachingGroup() throws Exception {
        ClassSettingActivityV7 screen = open("wanglaoshi", "grp-402");
        leave(screen);
        host.toast("退班成功");
        host.waitFor("class list reloaded", 20000, () -> !events.bundles.isEmpty());
        assertTrue(screen.isFinishing());
        // The second stored group keeps only the other member after the teacher leaves.
        assertEquals("[\"t-1002\"]", host.backend.settings.groups.get(1).get("members").toString());
        for (ClassEntity c : EyuApplication.I.getJyUser().getClassEntities()) {
            assertTrue(!c.getClassId().equals("grp-402"));
        }
    }

    @Test
    public void anotherTeacherLeavesATeachingGroup() throws Exception {
        ClassSettingActivityV7 screen = open("zhaolaoshi", "grp-401");
        assertEquals("退出班级", ((TextView) screen.findViewById(R.id.tv_config)).getText().toString());
        leave(screen);
        host.received(SettingsEndpoints.EXIT_GROUP);
        host.waitFor("class list reloaded", 20000, () -> !events.bundles.isEmpty());
        assertTrue(screen.isFinishing());
        // Leaving removes the teacher from the first group's members and keeps the rest in order.
        assertEquals("[\"t-1001\",\"s-3001\"]", host.backend.settings.groups.get(0).get("members").toString());
    }

    @Test
    public void anotherTeacherExitsTheClass() throws Exception {
        ClassSettingActivityV7 screen = open("wanglaoshi", "cls-302");
        assertEquals("退出班级", ((TextView) screen.findViewById(R.id.tv_config)).getText().toString());

        leave(screen);
        JsonObject sent = host.received(SettingsEndpoints.DELETE_PERSON);
        // The request names the class and a one-element list holding the leaving teacher's id.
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
        // INVISIBLE, unlike GONE, keeps the right icon's space in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_right).getVisibility());
    }

    /** 退出班级 → 确定 */
    private void leave(ClassSettingActivityV7 screen) throws Exception {
        host.click(screen.findViewById(R.id.layout_btn));
        host.tapInDialog("退出班级");
        host.tapInDialog("确定");
    }

    /** A picture of the device's album (DCIM), picked through the picker as the badge; the crop app gives it back. */
    private void pickBadge(ClassSettingActivityV7 screen) throws Exception {
        // A real JPEG is written to the album folder and registered with the host's media store,
        // so the picker has a picture to return.
        host.inMediaStore(jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg")));
        host.click(screen.findViewById(R.id.iv_bh));
        host.tapInDialog("从相册选取");
        ShadowActivity shadow = shadowOf(screen);
        host.pick(host.resultScreen(screen), 1);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // After the pick the screen asks a crop app, by the standard crop action, for the cropped
        // picture.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The result intent is empty, so the cropped file must already exist where the screen
        // reads it before the result is sent.
        jpeg(new File(LocalFileControl.getInstance(screen).getUserPhotoPath(), "tmpCrop.jpg"));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** The badge shows the picture uploaded (40 x 30), fetched from the address the class keeps. */
    private void badgeShows(ClassSettingActivityV7 screen, String id) throws Exception {
        ImageView badge = screen.findViewById(R.id.iv_bh);
        JsonObject setting = host.backend.settings.classSetting(id);
        // All three conditions must hold together: the backend has stored flagpic, the host has
        // served that address's path, and the badge shows a bitmap 40 pixels wide, the width of
        // the picture written by jpeg.
        host.waitFor("the new badge", 10000, () -> setting.has("flagpic")
                && !host.backend.received(new java.net.URI(setting.get("flagpic").getAsString()).getPath()).isEmpty()
                && badge.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) badge.getDrawable()).getBitmap().getWidth() == 40);
    }

    private static File jpeg(File file) throws Exception {
        // Creates missing parent folders, then writes a 40 by 30 single-colour JPEG at quality 90.
        // It returns the file so calls can be passed straight on.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF339966);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
