/*
 * Checks the home's contact tabs through EyuHost. Each test signs in, waits through listOf for the
 * visible fragment's sectioned list to get rows, then compares the text each adapter row renders.
 * It also checks the USER_CONTACTS requests host.backend recorded and the chat intent a row click
 * starts. rows() builds every row view from the adapter, so it sees headers and rows off screen as
 * well as entries. One test backdates the contacts cache file to cross the three-hour limit, and
 * another creates TimCloud groups for the groups tab.
 */
package net.cylalix.app.eyu.contact;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.ui.contact.TabGroupFragment;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.message.ChatActivity;
import net.cylalix.app.eyu.widget.EmptyView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.eyubackend.EyuBackend;
import standin.timcloud.TimCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contact tabs of EYU's home: class members, staff, groups; the cache; a row opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts and shuts down its own
     * host.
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

    @Test
    public void aTeacherSeesTheParentsByLetterAndARowOpensTheChat() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        RadioGroup tabs = home.findViewById(R.id.main_tabs);
        // The first three tab buttons are the contact tabs; for a teacher the first lists parents.
        assertEquals("家长 教职工 群组", tabText(tabs, 0) + " " + tabText(tabs, 1) + " " + tabText(tabs, 2));

        PinnedSectionListView list = listOf(home);
        // Letter headers sit between the entries, each header before the names under it; the index
        // bar holds the letters alone.
        assertEquals(Arrays.asList("C", "陈芳", "L", "李建国", "Z", "张伟"), rows(list));
        assertEquals(Arrays.asList("C", "L", "Z"), ((IndexBarView) home.findViewById(R.id.indexbar)).getLetters());
        JsonObject sent = host.backend.received(EyuBackend.USER_CONTACTS).get(0);
        // The parents tab's request sends this teacher's personId with type 2 and userType 1.
        assertEquals("t-1001 2 1", sent.get("personId").getAsString() + " " + sent.get("type").getAsString() + " "
                + sent.get("userType").getAsString());

        // Position 3 is the second person: after the C header, its name and the L header. The view
        // argument is null, so only the position picks the row.
        list.performItemClick(null, 3, 3);
        Intent chat = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // isGroup falls back to -1 here, so a missing extra fails instead of passing as 0.
        assertEquals("p-2001 李建国 2 0", chat.getStringExtra("chatId") + " " + chat.getStringExtra("chatName") + " "
                + chat.getStringExtra("chatUserType") + " " + chat.getIntExtra("isGroup", -1));
    }

    @Test
    public void theClassListComesFromTheCacheForThreeHours() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        listOf(home);
        // Closing the first home lets the next open start fresh, after the list has been loaded
        // and cached.
        host.close(home);

        MainActivity again = host.open(MainActivity.class, null);
        listOf(again);
        host.idle();
        // Still one request after the reopen, so the second list came from the cache file.
        assertEquals("read from the cache", 1, host.backend.received(EyuBackend.USER_CONTACTS).size());

        host.close(again);
        // Backdating the cache file by three hours and one minute puts it past the limit, so the
        // next open makes a second request.
        EyuApplication.I.getFileStreamPath(ContactClass.CACHE)
                .setLastModified(System.currentTimeMillis() - 3 * 60 * 60 * 1000 - 60000);
        listOf(host.open(MainActivity.class, null));
        host.waitFor("a new request", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.backend.received(EyuBackend.USER_CONTACTS).size() == 2;
            }
        });
    }

    @Test
    public void staffAreListedWithThePrincipalsFirst() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        listOf(home);
        ((RadioButton) ((RadioGroup) home.findViewById(R.id.main_tabs)).getChildAt(1)).setChecked(true);
        host.idle();

        PinnedSectionListView list = listOf(home);
        // Principals come first under their own 校长 header, before the lettered sections.
        assertEquals(Arrays.asList("校长", "赵刚", "L", "刘敏", "W", "王丽"), rows(list));
        // The staff request is the second USER_CONTACTS one and carries type 3.
        assertEquals("3", host.backend.received(EyuBackend.USER_CONTACTS).get(1).get("type").getAsString());
    }

    @Test
    public void theOpenGroupsComeFromTheLocalTableAndOpenTheGroupChat() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        // IM identifiers here are the login platform code followed by the person id; both groups
        // below are created with this user as their member.
        String me = EyuApplication.I.getJyUser().getLoginPlatformCode() + EyuApplication.I.getJyUser().getPersonid();
        // Reset first, then only the two groups this test needs are created.
        TimCloud.reset();
        TimCloud.createGroup("@TGS#g301", "三年级(1)班家长群", "Public", me);
        TimCloud.createGroup("@TGS#d1", "春游讨论组", "Private", me);
        ((RadioButton) ((RadioGroup) home.findViewById(R.id.main_tabs)).getChildAt(2)).setChecked(true);
        host.idle();
        // nothing in the local table yet: a tap on the empty list asks IM, and the tab reads the table 8 s later
        EmptyView empty = null;
        // The empty view comes from the TabGroupFragment among the home's fragments; if there were
        // several, the last one wins.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabGroupFragment) {
                empty = f.getView().findViewById(R.id.empty_view);
            }
        }
        // Copied to a final local so the lambda below can read it.
        EmptyView tab = empty;
        host.waitFor("the empty list", 10000, () -> "暂无内容".contentEquals(tab.getText()));
        // The tap on the empty list asks IM for the groups; listOf then waits long enough for the
        // table to be read.
        host.click(tab);

        PinnedSectionListView list = listOf(home);
        // Only the public group is listed under the header; the private discussion group is not.
        assertEquals(Arrays.asList("我的群", "三年级(1)班家长群"), rows(list));
        list.performItemClick(null, 1, 1);
        Intent chat = shadowOf(host.app()).getNextStartedActivity();
        // A public group's chat is started with isGroup 1 and isOpen true.
        assertEquals("@TGS#g301 1 true", chat.getStringExtra("chatId") + " " + chat.getIntExtra("isGroup", 0) + " "
                + chat.getBooleanExtra("isOpen", false));
    }

    private static String tabText(RadioGroup tabs, int i) {
        return ((RadioButton) tabs.getChildAt(i)).getText().toString();
    }

    /** The list of the tab on show, once it has rows (the groups tab's within 8 s of a retry). */
    private PinnedSectionListView listOf(final MainActivity home) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found list back out.
        final PinnedSectionListView[] found = new PinnedSectionListView[1];
        // The 20 s limit, longer than the other waits, covers the groups tab reading its table 8 s
        // after a retry.
        host.waitFor("the contact list", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                    // Only a visible fragment with a view counts, so lists on hidden tabs are
                    // skipped.
                    if (f.isVisible() && f.getView() != null) {
                        PinnedSectionListView list = f.getView().findViewById(R.id.sectionlistview);
                        // Returns true only once the adapter has rows; an empty list keeps the
                        // wait polling.
                        if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                            found[0] = list;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Each row's text as shown: a header's title, a person's or group's name. */
    private static List<String> rows(PinnedSectionListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A row with a header_text view is a section header; any other row is read from its
            // contact_name.
            TextView text = row.findViewById(row.findViewById(R.id.header_text) != null ? R.id.header_text : R.id.contact_name);
            rows.add(text.getText().toString());
        }
        return rows;
    }
}
