/*
 * Drives the home screen's archives tab through EyuHost. Each test signs in, checks the fifth tab
 * button and waits until the list's adapter holds an exact number of posts. It then acts on the
 * list with synthesized touch drags, taps in the filter popup and item clicks. It checks both the
 * posts listed and the JSON requests host.backend recorded at the ArchivesEndpoints paths. Posts
 * are read from the adapter's ArchivesShow items rather than from the views, so rows scrolled off
 * screen still count.
 */
package net.cylalix.app.eyu.archives;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.entity.ArchivesNewComment;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesDetailActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesNewCommentActivity;
import net.cylalix.app.eyu.ui.archives.views.ArchivesAutoListView;
import net.cylalix.app.eyu.ui.archives.views.ArchivesPullToRefreshAutoLoadListView;
import net.cylalix.app.eyu.widget.swipemenulistview.SwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.eyubackend.ArchivesEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home's 档案 tab: the feed from the local table refreshed from the backend, filters, paging, a post. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own host, started in
     * setUp and shut down in tearDown.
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

    /** Opens the 档案 tab and waits for the first refresh from the backend. */
    private View archives(MainActivity home, final int rows) throws Exception {
        RadioGroup tabs = home.findViewById(R.id.main_tabs);
        ((RadioButton) tabs.getChildAt(4)).setChecked(true);
        // Idling first lets the tab switch be processed before the content view is looked up;
        // passes(600) then gives the first load time before the row count is polled.
        host.idle();
        final View tab = home.findViewById(R.id.main_content);
        host.passes(600);
        waitForRows(tab, rows);
        return tab;
    }

    private ArchivesAutoListView list(View tab) {
        // The listView1 id belongs to the pull-to-refresh wrapper; the list that holds the adapter
        // is its refreshable view.
        return ((ArchivesPullToRefreshAutoLoadListView) tab.findViewById(R.id.listView1)).getRefreshableView();
    }

    private void waitForRows(final View tab, final int rows) throws Exception {
        host.waitFor(rows + " rows", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the tab's first load, and contents() would fail on it,
                // so the null check comes first; the count must match exactly, so a load that adds
                // too many rows times out instead of passing.
                return list(tab).getAdapter() != null && contents(tab).size() == rows;
            }
        });
    }

    /** The posts listed, by content. */
    private List<String> contents(View tab) {
        List<String> contents = new ArrayList<>();
        ListView list = list(tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of other types are skipped, so the list is of posts only.
            if (item instanceof ArchivesShow) {
                contents.add(((ArchivesShow) item).getContent());
            }
        }
        return contents;
    }

    /** A finger drags over the view from y to y (slowly) and lets go. */
    private void drag(View view, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // Ten moves 50 ms apart: dragging from 300 to 20 moves by 280 * i / 10, so the finger
        // passes 272, 244, and so on, reaching exactly 20 at the tenth step.
        int steps = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / steps, 0));
        }
        // The release comes 600 ms after the last move (t + 1100 against t + 500), so the gesture
        // ends with a pause rather than straight after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 + steps * 50, MotionEvent.ACTION_UP, 100, to, 0));
        // Gives the list time to react to the gesture before the caller checks the backend or the
        // rows.
        host.passes(50);
    }

    private void choose(View tab, String filter) {
        // The filter popup opens from the title view, found by the text it shows at the moment,
        // such as 全部 before any filter is chosen.
        host.click(tab, ((TextView) tab.findViewById(R.id.title)).getText().toString());
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.listView1);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each option row is built fresh from the adapter and its whole text compared; the
            // click passes that row with its index as both position and id.
            View row = options.getAdapter().getView(i, null, options);
            if (filter.contentEquals(((TextView) row).getText())) {
                options.performItemClick(row, i, i);
                host.idle();
                return;
            }
        }
        // A missing option fails the test rather than leaving the previous filter in place.
        throw new AssertionError("no filter " + filter);
    }

    @Test
    public void aTeachersFeedComesFromTheBackendAPageAtATimeAndOpensAPost() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        // Ten rows is the first page; the request checked below asks for page 1 with pageSize 10.
        View tab = archives(home, 10);
        assertEquals("全部", ((TextView) tab.findViewById(R.id.title)).getText().toString());
        assertEquals("秋游通知", contents(tab).get(0));
        // her classes and her teaching groups, as sign-in gave them
        JsonObject asked = host.received(ArchivesEndpoints.FIND_CLASS_SHOW);
        // classId is sent as a JSON array inside one string, classes and teaching groups together,
        // followed here by page and pageSize for a single comparison.
        assertEquals("[\"cls-301\",\"cls-302\",\"grp-401\",\"grp-402\"] 1 10", asked.get("classId").getAsString() + " "
                + asked.get("page").getAsString() + " " + asked.get("pageSize").getAsString());
        // tv_num is the count badge that the comments test opens and later expects hidden.
        assertEquals("2", ((TextView) tab.findViewById(R.id.tv_num)).getText().toString());

        // the list is dragged up until its end comes into view: the next page
        ArchivesAutoListView list = list(tab);
        // Drags up at most ten times, stopping once a second FIND_CLASS_SHOW request has been
        // recorded.
        for (int i = 0; i < 10 && host.backend.received(ArchivesEndpoints.FIND_CLASS_SHOW).size() < 2; i++) {
            drag(tab.findViewById(R.id.listView1), 300, 20);
        }
        // The second page adds three posts, 10 + 3 = 13 rows, so the last of them sits at index
        // 12.
        waitForRows(tab, 13);
        assertEquals("2", host.received(ArchivesEndpoints.FIND_CLASS_SHOW).get("page").getAsString());
        assertEquals("开学第一天，同学们到齐了", contents(tab).get(12));

        // The first child on screen has adapter position getFirstVisiblePosition(), so the detail
        // intent must carry the post at that same position.
        int first = list.getFirstVisiblePosition();
        list.performItemClick(list.getChildAt(0), first, first);
        Intent detail = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(ArchivesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(contents(tab).get(first), ((ArchivesShow) detail.getSerializableExtra("ArchivesShow")).getContent());

        // a class filter after the second page: that class's posts, from the first
        choose(tab, "三年级(2)班");
        waitForRows(tab, 2);
    }

    @Test
    public void aClassFilterShowsItsPostsAndAPullRefreshesThatClass() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        View tab = archives(home, 10);
        choose(tab, "三年级(2)班");
        waitForRows(tab, 2);
        assertEquals("[陈静的第一篇日记, 二班的运动会报名]", contents(tab).toString());

        // After the class filter a pull refresh asks for that one class only, from page 1.
        JsonObject asked = refresh(tab, ArchivesEndpoints.FIND_CLASS_SHOW);
        assertEquals("[\"cls-302\"] 1", asked.get("classId").getAsString() + " " + asked.get("page").getAsString());
        waitForRows(tab, 2);
    }

    @Test
    public void anEducatorSeesTheSchoolAndFiltersByRole() throws Exception {
        MainActivity home = host.signedIn("liuzhuren");
        View tab = archives(home, 10);
        // An educator's feed is requested from SCHOOL_SHOW by school id, not from the class
        // endpoint.
        JsonObject asked = host.received(ArchivesEndpoints.SCHOOL_SHOW);
        assertEquals("org-1001", asked.get("schoolId").getAsString());

        choose(tab, "只看家长");
        waitForRows(tab, 5);
        assertEquals("[小华在家练字, 陈静的第一篇日记, 周末去了科技馆, 小华学会了骑车, 小明今天很开心]", contents(tab).toString());
        choose(tab, "只看老师");
        waitForRows(tab, 8);
        // The teacher filter sends userType as a JSON array string; the value checked is the
        // request made by this refresh.
        assertEquals("[\"1\",\"3\"]", refresh(tab, ArchivesEndpoints.SCHOOL_SHOW).get("userType").getAsString());

        // back to everyone: a refresh asks for every role again
        choose(tab, "全部");
        waitForRows(tab, 10);
        // Back on 全部, the refresh sends userType as an empty string.
        assertEquals("", refresh(tab, ArchivesEndpoints.SCHOOL_SHOW).get("userType").getAsString());
    }

    /** Pulls the list down and gives what the backend was asked at the path. */
    private JsonObject refresh(View tab, final String path) throws Exception {
        // The count before the drag is the baseline, so requests already recorded do not end the
        // wait.
        final int asked = host.backend.received(path).size();
        // A downward drag from near the top, 10 to 400, is the pull that starts a refresh.
        drag(tab.findViewById(R.id.listView1), 10, 400);
        host.waitFor("a refresh", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.backend.received(path).size() > asked;
            }
        });
        // Hands back what host.received gives for the path, which the tests read as the newest
        // request.
        return host.received(path);
    }

    @Test
    public void theLatestCommentsAreListedDeletedOneByOneAndCleared() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        View tab = archives(home, 10);
        // The badge opens the comments screen for a result; the request is kept so that result can
        // be handed back at the end.
        host.click(tab.findViewById(R.id.tv_num));
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        ArchivesNewCommentActivity comments = host.startedActivity(ArchivesNewCommentActivity.class);
        // Lets the comments screen lay out and start loading before its adapter is polled.
        host.passes(200);
        final SwipeMenuListView list = comments.findViewById(R.id.listView1);
        host.waitFor("the comments", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("收到，准时参加", ((ArchivesNewComment) list.getAdapter().getItem(0)).getContent());

        // the first row slides left: its delete button, then the confirmation
        host.passes(100);
        View row = list.getChildAt(0);
        // Touching at the row's vertical middle keeps every event inside the first row.
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        // The finger moves left from x 280 to 60 in steps of 20, the event times running from t +
        // 20 at x 280 to t + 240 at x 60, a 240 px swipe after the down at 300.
        for (int x = 280; x >= 60; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 60, y, 0));
        // The swipe menu is the row's first child, and the delete button is the menu's first
        // child.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        host.click(menu.getChildAt(0));
        assertEquals("您确定要删除吗？", ((TextView) EyuHost.dialog().findViewById(R.id.content)).getText().toString());
        host.click(EyuHost.dialog().findViewById(R.id.okBtn));
        host.toast("删除成功！");
        // The delete request names c-11, the id the test expects for the swiped first comment.
        assertEquals("c-11", host.received(ArchivesEndpoints.DEL_COMMENT).get("id").getAsString());
        assertEquals(1, list.getAdapter().getCount());

        // rightBtn3 clears the whole list after its own confirmation; afterwards the empty view
        // shows and the button is hidden.
        host.click(comments.findViewById(R.id.rightBtn3));
        host.click(EyuHost.dialog().findViewById(R.id.okBtn));
        host.toast("清空列表成功！");
        assertEquals(View.VISIBLE, comments.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.rightBtn3).getVisibility());
        assertEquals("t-1001", host.received(ArchivesEndpoints.DEL_ALL_COMMENT).get("publisherId").getAsString());

        // back on the archives: the badge is gone
        comments.onBackPressed();
        // The result code the comments screen set is handed to the home by hand, using the kept
        // request, and only then is the badge checked.
        shadowOf(home).receiveResult(request, shadowOf(comments).getResultCode(), null);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_num).getVisibility());
    }
}
