/*
 * Drives the parent's children screen against the backend that EyuHost starts. The test waits for
 * the list to load. It checks which screen a child row starts and which screen the verify row
 * starts. It then binds a second child on the backend and posts the bind event, after which the
 * list must reload with two entries.
 */
package net.cylalix.app.eyu.settings;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.register.BindChildStep1Activity;
import net.cylalix.app.eyu.ui.tabspec.EditChildActivity;
import net.cylalix.app.eyu.ui.tabspec.MyChildActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A parent's children (MyChildActivity): the list with classes, a child's page, binding, reload after a bind. */
@RunWith(RobolectricTestRunner.class)
public class MyChildrenTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host,
     * started in setUp and shut down in tearDown.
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
    public void theChildrenAreListedWithTheirClassesAndReloadAfterABind() throws Exception {
        host.signedIn("lijiazhang");
        MyChildActivity children = host.open(MyChildActivity.class, null);
        RecyclerView list = children.findViewById(R.id.recycler);
        // The list fills asynchronously, so the test polls for up to 10000 ms for the child's
        // display name before it checks the class label.
        host.waitFor("the child", 10000, () -> EyuHost.findText(list, "李小明(lixiaoming)") != null);
        assertNotNull(EyuHost.findText(list, "三年级(1)班"));

        host.click(list.getChildAt(0));
        // getNextStartedActivity consumes the intent it returns, so the later check for the verify
        // row sees only the intent that its own click started.
        Intent child = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(EditChildActivity.class.getName() + " s-3001 李小明", child.getComponent().getClassName() + " "
                + child.getStringExtra("userId") + " " + child.getStringExtra("name"));
        host.click(children.findViewById(R.id.ll_startVerify));
        assertEquals(BindChildStep1Activity.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());

        // the bind flow binds another child on the server and tells the list
        host.backend.settings.bindChild("p-2001", "s-3003");
        // The bind is made on the backend before the event is posted, so the reload triggered by
        // the event string finds the second child and the adapter count becomes 2.
        EventBus.getDefault().post("bind_child_success");
        host.waitFor("the new child", 10000, () -> EyuHost.findText(list, "张小华(zhangxiaohua)") != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
