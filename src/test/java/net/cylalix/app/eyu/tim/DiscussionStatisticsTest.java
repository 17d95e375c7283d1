/*
 * Robolectric tests that open the discussion statistics screen for one seeded discussion, either
 * on tab 0 (viewers) or tab 1 (speakers). Each test waits until the page on show lists the last
 * name it expects, then checks the page's full text, the pie chart and, for viewers, the SMS
 * reminder that reaches host.backend. setUp starts a fresh host and signs in the teacher, and
 * tearDown shuts it down, so records such as smsSent start empty in each test. open builds the
 * intent, rows waits on the page that current finds, and row picks one list item by its text.
 */
package net.cylalix.app.eyu.tim;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.ui.DiscussionStatisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A class discussion's statistics: who viewed, who spoke, the pie chart, parents under their child, SMS reminders. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionStatisticsTest {

    /**
     * JUnit 4 creates a new instance for each test, so each test gets its own host and no host
     * state carries over.
     */
    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
        host.signedIn("wanglaoshi");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /** The seed's discussion of class 三年级(1)班, as the discussion screen passes it; the teacher published it. */
    private DiscussionStatisticsActivity open(int tab) {
        // The bean carries what the discussion screen would pass. memberNumber 5 matches the 2
        // viewed plus 3 not viewed that the tests expect.
        ClassMessageBean bean = new ClassMessageBean();
        bean.discussionId = "@TGS#disc-301";
        bean.subject = "春游去哪里";
        bean.publishName = "王丽";
        bean.memberNumber = 5;
        bean.readNumber = 1;
        bean.lookNumber = 1;
        bean.setPublishId("t-1001");
        bean.setClassId("cls-301");
        bean.setEduClass("0");
        bean.setAdmin(true);
        // The activity gets the bean under the key ClassMessageBean and the starting page under
        // tabIndex. The tests below show that 0 opens the viewers page and 1 opens the speakers
        // page.
        Intent intent = new Intent(host.app(), DiscussionStatisticsActivity.class)
                .putExtra("ClassMessageBean", bean).putExtra("tabIndex", tab);
        return host.open(DiscussionStatisticsActivity.class, intent);
    }

    /** The list of the page on show, once its rows are there. */
    private RecyclerView rows(final DiscussionStatisticsActivity page, final String last) throws Exception {
        final ViewPager pager = page.findViewById(R.id.viewPager);
        // Rows can appear after the screen opens. The RecyclerView is only looked up once the
        // shown page's text contains the last name expected in its list.
        host.waitFor("the statistics", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TcHost.texts(current(pager)).contains(last);
            }
        });
        return current(pager).findViewById(R.id.recyclerView);
    }

    private static View current(ViewPager pager) {
        // A ViewPager also keeps neighbouring pages as children, so the page on show is the child
        // whose left edge equals the pager's scroll. For example, with pages 360 px wide, page 1
        // sits at left 360 and is current when scrollX is 360.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        // Reached when no child lines up with the scroll, such as mid-swipe or before layout.
        throw new AssertionError("no page on show");
    }

    private static View row(RecyclerView list, String name) {
        // Only attached children are searched, so a row scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (EyuHost.findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theViewersAreCountedWithParentsUnderTheirChildAndRemindedAtMostOncePer30Minutes() throws Exception {
        DiscussionStatisticsActivity page = open(0);
        RecyclerView list = rows(page, "李小明");
        // The text reads top to bottom: the two count lines, then the not-viewed header with its
        // remind button and names, then the viewed header and names. The pie holds 2 viewed first
        // and 3 not viewed second, together the 5 members.
        assertEquals("2人已查看\n3人未查看\n未查看\n提醒查看\n张小华\n已查看\n王丽\n李小明\n", TcHost.texts(list));
        PieDataSet pie = ((PieChart) list.findViewById(R.id.mPieChart)).getData().getDataSet();
        assertEquals(2f, pie.getValues().get(0).getValue(), 0f);
        assertEquals(3f, pie.getValues().get(1).getValue(), 0f);

        // the student counts as viewed because a parent viewed; the parent is under the student
        row(list, "李小明").findViewById(R.id.item_expnd_iv).performClick();
        // Expanding the student's row inserts the parent's row right after it, so the list text
        // now ends with the student followed by the parent.
        host.waitFor("the parent", 5000, () -> TcHost.texts(list).endsWith("李小明\n李建国\n"));

        // The reminder goes to the 3 ids on the not-viewed side, two students and one parent. That
        // is why the dialog asks about 3 people and personIds lists those three ids in that order.
        host.click(list, "提醒查看");
        assertEquals("确定短信提醒这3位查看吗？", TcHost.texts(EyuHost.dialog()).split("\n")[0]);
        host.click(EyuHost.dialog(), "确认");
        host.waitFor("the SMS", 10000, () -> "短信发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        // smsSent keeps each SMS request the backend took. Its content is the discussion subject
        // and its name is the publisher, both taken from the bean.
        JsonObject sms = host.backend.smsSent.get(0);
        assertEquals("[\"s-3001\",\"s-3003\",\"p-2003\"] 春游去哪里 王丽", sms.get("personIds") + " "
                + sms.get("content").getAsString() + " " + sms.get("name").getAsString());

        // A second reminder straight after the first falls within the 30-minute limit and is
        // refused with a toast. No new request is sent, so smsSent still holds one entry.
        host.click(list, "提醒查看");
        assertEquals("30分钟内只能提醒一次，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.backend.smsSent.size());
    }

    @Test
    public void theSpeakersAreCountedOnTheSecondTab() throws Exception {
        DiscussionStatisticsActivity page = open(1);
        RecyclerView list = rows(page, "张小华");
        assertEquals("2人已发言\n3人未发言\n未发言\n提醒发言\n李小明\n已发言\n王丽\n张小华\n", TcHost.texts(list));
        // Two of the five members spoke, so the centre text is 2 / 5 × 100 = 40%.
        assertEquals("已发言 40%", ((PieChart) list.findViewById(R.id.mPieChart)).getCenterText().toString());
        // Opening on tab 1 also leaves the radio button with id resource checked.
        assertTrue(((RadioButton) page.findViewById(R.id.resource)).isChecked());
    }

    @Test
    public void theStatisticsAreShownAgainWhenTheScreenTurns() throws Exception {
        // The lists are read from the activity that host.turn returns after the screen turns, so
        // the statistics must load again there.
        DiscussionStatisticsActivity page = host.turn(open(1));
        assertEquals("2人已发言\n3人未发言\n未发言\n提醒发言\n李小明\n已发言\n王丽\n张小华\n", TcHost.texts(rows(page, "张小华")));
    }
}
