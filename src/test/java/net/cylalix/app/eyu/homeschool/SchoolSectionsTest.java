/*
 * Robolectric tests for the school-section screens: deleting a section from its edit screen, and
 * picking a class or a head teacher level by level. Each test starts the host and signs in before
 * it runs. pick is the main driver. It waits until the visible level's row texts equal an expected
 * newline-joined string, then taps the named row. shown finds that visible level inside the
 * container, and crumbs flattens the breadcrumb bar into one line so the path can be compared.
 */
package net.cylalix.app.eyu.homeschool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.SchoolSectionEditActivity;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.SelectClassActivity;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.SelectHeadTeacherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.eyubackend.EyuBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School sections: deleting one, picking a class level by level, picking a head teacher by department. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSectionsTest {

    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
        // Every test here runs signed in as the same teacher account.
        host.signedIn("wanglaoshi");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * Opens the edit screen with the section title type, the section name shown for editing and
     * the organisation id the deletion is sent for.
     */
    private SchoolSectionEditActivity edit(String name, String orgId) {
        return host.open(SchoolSectionEditActivity.class, new Intent()
                .putExtra("type_title", "学段").putExtra("edit_content", name).putExtra("orgId", orgId));
    }

    @Test
    public void anEmptySectionIsDeletedAndOneWithPeopleIsNot() throws Exception {
        final SchoolSectionEditActivity busy = edit("小学", "section-1");
        host.click(busy.getWindow().getDecorView(), "删除学段");
        // TcHost.texts puts each text of the dialog on its own line, each followed by a newline.
        assertEquals("删除学段\n请确认小学中没有任何人时再删除，有人的学段无法直接删除\n取消\n确定\n", TcHost.texts(EyuHost.dialog()));
        host.click(EyuHost.dialog(), "确定");
        host.waitFor("the refusal", 10000, () -> "学段中还有人员，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(busy.isFinishing());

        final SchoolSectionEditActivity empty = edit("初中", "section-2");
        assertEquals("初中", ((android.widget.TextView) empty.findViewById(R.id.tv_text)).getText().toString());
        host.click(empty.getWindow().getDecorView(), "删除学段");
        host.click(EyuHost.dialog(), "确定");
        // A successful deletion finishes the screen; the wait ends when finishing becomes true.
        host.waitFor("the deletion", 10000, empty::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Index 1 is the second DELETE_SECTION request: index 0 is the refused one for section-1,
        // index 1 the accepted one for section-2.
        JsonObject sent = host.backend.received(EyuBackend.DELETE_SECTION).get(1);
        // Top organisation, section id and session id are joined with single spaces so one string
        // comparison checks all three.
        assertEquals("org-1001 section-2 " + EyuApplication.I.getJyUser().getUsessionid(), sent.get("top_org_id").getAsString()
                + " " + sent.get("org_id").getAsString() + " " + sent.get("usession_id").getAsString());
        // the school's sections are listed without it afterwards
        SelectClassActivity picker = host.open(SelectClassActivity.class, null);
        // After the deletion only one section is listed under the campus, while the next test,
        // untouched by deletions, sees two.
        pick(picker, "本部校区\n", "本部校区");
        pick(picker, "小学\n", null);
    }

    /** Waits for the list on show to have the rows, and taps the row named pick (if any). */
    private void pick(final Activity page, final String rows, String pick) throws Exception {
        // rows is the expected text of the whole visible level, every row followed by a newline.
        // The wait polls until it matches, up to the 10000 limit.
        host.waitFor(rows, 10000, () -> TcHost.texts(shown(page)).equals(rows));
        if (pick != null) {
            // The list is looked up inside the visible level, not the whole activity, because each
            // level has its own org_list.
            ListView list = shown(page).findViewById(R.id.org_list);
            for (int i = 0; i < list.getCount(); i++) {
                // Rows are matched by their item's toString, so the item objects must render as
                // their display name.
                if (pick.equals(list.getItemAtPosition(i).toString())) {
                    // The click passes no row view and uses the position as the id.
                    list.performItemClick(null, i, i);
                    // The host is idled so the next level is built before the next pick waits on
                    // it.
                    host.idle();
                    return;
                }
            }
            // No matching row fails the test.
            throw new AssertionError("no row " + pick);
        }
    }

    /** The level on show in the container. */
    private static View shown(Activity page) {
        android.view.ViewGroup container = page.findViewById(R.id.layout_container);
        // Children are scanned from the last one back, so the most recently added visible level
        // wins. If none is visible, the container itself is returned.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        return container;
    }

    private static String crumbs(Activity page) {
        // For example, a bar whose texts are "a\n>\nb\n" becomes "a > b".
        return TcHost.texts(page.findViewById(R.id.breadcrumbs_view)).replace("\n", " ").trim();
    }

    @Test
    public void aClassIsPickedCampusBySectionByGradeAndTheCrumbsLeadBack() throws Exception {
        SelectClassActivity page = host.open(SelectClassActivity.class, null);
        pick(page, "本部校区\n", "本部校区");
        pick(page, "小学\n初中\n", "小学");
        pick(page, "三年级\n", "三年级");
        // A null pick only waits. The class level lists a heading row before its classes.
        pick(page, "三年级的班级\n三年级(1)班\n三年级(2)班\n", null);
        assertEquals("可选范围 > 本部校区 > 小学 > 三年级", crumbs(page));

        // Tapping an earlier crumb goes back to that level and drops the deeper crumbs.
        host.click(page.findViewById(R.id.breadcrumbs_view), "本部校区");
        assertEquals("可选范围 > 本部校区", crumbs(page));
        pick(page, "小学\n初中\n", "小学");
        // Back goes up one level, from the section's grades back to the campus's sections.
        page.onBackPressed();
        assertEquals("可选范围 > 本部校区", crumbs(page));
        pick(page, "小学\n初中\n", "小学");
        pick(page, "三年级\n", "三年级");
        pick(page, "三年级的班级\n三年级(1)班\n三年级(2)班\n", "三年级(2)班");
        // Picking a class at the last level ends the picker.
        assertTrue("picking a class ends the picker", page.isFinishing());
    }

    @Test
    public void aHeadTeacherIsPickedThroughTheDepartments() throws Exception {
        SelectHeadTeacherActivity page = host.open(SelectHeadTeacherActivity.class, null);
        // Before any pick, the bar holds only the root.
        assertEquals("城南实验小学", crumbs(page));
        pick(page, "语文教研组\n", "语文教研组");
        // A department level lists its sub-groups and its people together as rows.
        pick(page, "低年级组\n王丽\n", "低年级组");
        assertEquals("城南实验小学 > 语文教研组 > 低年级组", crumbs(page));
        pick(page, "赵刚\n", "赵刚");
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        // The person id and name are joined with a space so one comparison checks both result
        // extras.
        assertEquals("t-1002 赵刚", result.getStringExtra("personId") + " " + result.getStringExtra("name"));
    }
}
