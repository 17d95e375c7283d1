/*
 * Tests the message list screen for one message type. Rows inserted into the local message table
 * in setUp are split between an ongoing tab and an ended tab. EventBus events mark a row as
 * confirmed or punched in, and each type's add button starts the screen that creates it. Every
 * test opens the screen through its launch method from the home activity, then waits on the text
 * of a ViewPager tab.
 */
package net.cylalix.app.eyu.tim;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylalix.eschoolbag.teachercontroller.TcHost;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.ui.MessageClassificationActivity;
import net.cylalix.app.eyu.tim.timApp.ui.MessageSettingsActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassCreateOftenGroupActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists of one kind of message: ongoing and ended, marks set by events, the "+" of each kind. */
@RunWith(RobolectricTestRunner.class)
public class MessageClassificationTest {

    private final EyuHost host = new EyuHost();
    private Activity home;

    @Before
    public void setUp() throws Exception {
        host.start();
        home = host.signedIn("wanglaoshi");
        // The first test shows that an end time of 0 lands on the ongoing tab and one a minute in
        // the past lands on the ended tab. Type 11 rows appear only in the type 11 list.
        message(1, "n-1", "运动会通知", 0);
        message(1, "n-2", "期中家长会", System.currentTimeMillis() - 60000);
        message(11, "task-9", "晨读打卡", 0);
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * Rows go straight into the DAO before any screen opens, so they already exist locally when a
     * list is shown.
     */
    private void message(int type, String businessId, String title, long endTime) {
        NewMessageListBean row = new NewMessageListBean();
        row.setType(type);
        row.setBusinessId(businessId);
        row.setTitle(title);
        row.setPublishName("赵刚");
        row.setEndTime(endTime);
        DbManager.getDaoSession(host.app()).getNewMessageListBeanDao().insert(row);
    }

    private MessageClassificationActivity open(int type) throws Exception {
        // launch starts the activity from the home activity, and startedActivity hands back the
        // instance created for that start.
        MessageClassificationActivity.launch(home, type);
        return host.startedActivity(MessageClassificationActivity.class);
    }

    private String shown(final MessageClassificationActivity page, final int tab, final String expected) throws Exception {
        final ViewPager pager = page.findViewById(R.id.viewpager);
        // setCurrentItem runs on every check so that the tab is selected and built before its text
        // is compared. startsWith accepts texts longer than the expected prefix.
        host.waitFor("page " + tab, 10000, () -> {
            pager.setCurrentItem(tab);
            return TcHost.texts(page(pager, tab)).startsWith(expected);
        });
        return TcHost.texts(page(pager, tab));
    }

    private static View page(ViewPager pager, int tab) {
        // Takes the child at the tab's position, which relies on the pager having added its pages
        // in tab order.
        return pager.getChildAt(tab);
    }

    @Test
    public void noticesAreListedAsOngoingAndEndedAndAConfirmationMarksTheRow() throws Exception {
        MessageClassificationActivity page = open(1);
        assertEquals("运动会通知\n赵刚\n", shown(page, 0, "运动会通知"));
        assertEquals("期中家长会\n赵刚\n", shown(page, 1, "期中家长会"));

        // The event carries the row's businessId and the key confirm_notice_callback. The ongoing
        // row with that id then shows the confirmed mark.
        EventBus.getDefault().post(new EventMsg("n-1", "confirm_notice_callback"));
        assertEquals("运动会通知\n赵刚\n已确认\n", shown(page, 0, "运动会通知\n赵刚\n已确认"));

        // The ＋ on the action bar starts the settings screen for the same type, passed as the int
        // extra type, which is 1 here.
        host.click(page.findViewById(R.id.action_bar), "＋");
        Intent settings = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(MessageSettingsActivity.class.getName() + " 1", settings.getComponent().getClassName() + " "
                + settings.getIntExtra("type", 0));
    }

    @Test
    public void aPunchInIsMarkedOnTheNewestRowOfItsTask() throws Exception {
        MessageClassificationActivity page = open(11);
        shown(page, 0, "晨读打卡");
        java.util.Map<String, Object> result = new java.util.HashMap<>();
        // taskId starts with the row's businessId, followed by an underscore and a suffix. Status
        // 1 gives that row the punched-in mark.
        result.put("taskId", "task-9_20240301");
        result.put("status", 1);
        EventBus.getDefault().post(new EventMsg(result, "punch_finish_callback"));
        assertEquals("晨读打卡\n赵刚\n已打卡\n", shown(page, 0, "晨读打卡\n赵刚\n已打卡"));
    }

    @Test
    public void thePlusOfEachKindStartsWhatItCreates() throws Exception {
        // Type -1 starts group creation with the message-group type.
        open(-1).findViewById(R.id.add).performClick();
        Intent group = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(ClassCreateOftenGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(ClassCreateOftenGroupActivity.CREATE_GROUP_TYPE_FOR_MESSAGE, group.getIntExtra("type", 0));

        // Type 4 first asks in a dialog what to create; picking the after-class exercise opens the
        // homework web page.
        open(4).findViewById(R.id.add).performClick();
        host.click(EyuHost.dialog(), "课后练习");
        assertWebPage(HttpActions.H5_HOMEWORK);
        open(11).findViewById(R.id.add).performClick();
        assertWebPage(HttpActions.H5_CLOCK);
        // Type 8 hides its add button.
        assertEquals(View.GONE, open(8).findViewById(R.id.add).getVisibility());
    }

    /** The app's web page was opened on the H5 page at path, with the user's parameters. */
    private void assertWebPage(String path) {
        // Each call takes one recorded started intent off Robolectric's list, so each check reads
        // the intent from the click just before it.
        Intent web = shadowOf(host.app()).getNextStartedActivity();
        String url = web.getStringExtra("url");
        assertEquals("net.cylalix.app.eyu.ui.gateway.SystemWebActivity", web.getComponent().getClassName());
        // path must contain '#', or substring(0, -1) throws. For a constant base#/x the check
        // expects base?personId=t-1001&usertype=1&…, with &from=2 somewhere and #/ at the end.
        assertTrue(url, url.startsWith(path.substring(0, path.indexOf('#')) + "?personId=t-1001&usertype=1&")
                && url.contains("&from=2") && url.endsWith("#/"));
    }
}
