/*
 * Robolectric tests that drive the signed-in home screen's tabs and check what each tap opens. A
 * fresh host is started before each test and shut down after it. The tab helper checks the radio
 * button whose text matches and returns the main content area. The tests then tap views by their
 * text inside that content, and assert on the pager page, the latest popup window and the intents
 * queued for started activities.
 */
package net.cylalix.app.eyu.growing;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.app.AppTeachActivity;
import net.cylalix.app.eyu.ui.app.NoticeClassActivity;
import net.cylalix.app.eyu.ui.app.NoticeHomeWorkActivity;
import net.cylalix.app.eyu.ui.app.NoticeResultActivity;
import net.cylalix.app.eyu.ui.app.SynClassActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesGroupUpActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesPublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home's 成长 tab (its two pages, the more-popup) and 应用 tab (the app centre's entries). */
@RunWith(RobolectricTestRunner.class)
public class GrowingAndAppTabsTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own host.
     */
    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * Selects the tab labelled name and returns the shared main_content view, not the button, so
     * callers search inside whatever the checked tab put there.
     */
    private View tab(MainActivity home, String name) {
        RadioGroup tabs = home.findViewById(R.id.main_tabs);
        // Every child of main_tabs is cast to RadioButton, so the group may hold only radio
        // buttons.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton button = (RadioButton) tabs.getChildAt(i);
            // contentEquals is used because getText returns a CharSequence, which need not be a
            // String.
            if (name.contentEquals(button.getText())) {
                button.setChecked(true);
                // The content is read only after the host has been given its passes, so the
                // checked tab's content is in place.
                host.passes(100);
                return home.findViewById(R.id.main_content);
            }
        }
        // An unknown label fails the test instead of returning the wrong content.
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void theGrowingTabShowsItsTwoPagesAndTheMorePopupOpensPublishing() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        View growing = tab(home, "成长");
        ViewPager pager = growing.findViewById(R.id.viewPager);
        // The pager starts on its first page.
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(EyuHost.findText(growing, "班级圈"));

        host.click(growing, "成长记录");
        host.passes(100);
        // Tapping the second page's title moves the pager to index 1.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(EyuHost.findText(pager, "成长记录"));

        // The label is the full-width plus sign and must match exactly.
        host.click(growing, "＋");
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        assertEquals(true, popup.isShowing());
        host.click(popup.getContentView(), "日志");
        // getNextStartedActivity takes the intent off the queue, so the later calls in this test
        // see only newer starts.
        Intent publish = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(ArchivesPublishActivity.class.getName(), publish.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected 0.
        assertEquals(0, publish.getIntExtra("type", -1));
        // Choosing an entry also closes the popup.
        assertEquals(false, popup.isShowing());

        host.click(growing, "＋");
        // The popup is opened again because the first choice dismissed it.
        host.click(shadowOf(host.app()).getLatestPopupWindow().getContentView(), "成长档案");
        ArchivesGroupUpActivity record = host.startedActivity(ArchivesGroupUpActivity.class);
        assertNotNull(EyuHost.findText(record.getWindow().getDecorView(), "王丽 的成长记录"));
    }

    @Test
    public void theAppCentreEntriesOpenTheirScreens() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        View apps = tab(home, "应用");
        assertNotNull(EyuHost.findText(apps, "应用中心"));
        String[] names = {"班级通知", "作业通知", "成绩通知", "同步课堂", "教学方法"};
        Class<?>[] screens = {NoticeClassActivity.class, NoticeHomeWorkActivity.class, NoticeResultActivity.class,
                SynClassActivity.class, AppTeachActivity.class};
        // names and screens are parallel arrays: entry i is tapped and must start screens[i], so
        // both arrays must keep the same length and order.
        for (int i = 0; i < names.length; i++) {
            host.click(apps, names[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
