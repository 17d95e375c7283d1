/*
 * Robolectric tests for the resource features. One test views another teacher's resource space:
 * the list, its icons, the controls hidden from a viewer, the classify popup and net-disk creation
 * announced on RxBus. Another covers paging. Others call the static helpers in Resources and the
 * download cache directly, and one checks the chat-history filter buttons. Backend checks read the
 * requests the test backend recorded, by endpoint, after the screen has acted.
 */
package net.cylalix.app.eyu.recast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.TcHost;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.helper.DownloadInfoDbHelper;
import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.tim.timApp.search.SearchChatMsgActivity;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;
import net.cylalix.app.eyu.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import standin.eyubackend.EyuBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EYU resources: another user's resource space, the resource helpers, the download cache, the chat-history filters. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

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
    public void anotherTeachersResourceSpaceListsTheirResourcesAndOpensTheViewersNetDisk() throws Exception {
        // Signed in as one teacher, the test opens the space of user t-1002.
        host.signedIn("wanglaoshi");
        final SpatialResourcesActivity space = host.open(SpatialResourcesActivity.class,
                new Intent(host.app(), SpatialResourcesActivity.class).putExtra("userId", "t-1002"));
        final ListView list = (ListView) space.findViewById(R.id.resource_list);
        // The adapter is set only once the list has loaded, so waiting for it orders the reads
        // below after the load.
        host.waitFor("the resource list", 10000, () -> list.getAdapter() != null);

        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // Row index 1 is the second of the two resources. Its view is built directly from the
        // adapter, so it does not depend on layout.
        View row = rows.getView(1, null, list);
        assertEquals("口算练习.pdf", ((TextView) row.findViewById(R.id.resource_title)).getText().toString());
        // getCreatedFromResId checks which drawable resource the icon was made from; a PDF
        // resource gets the PDF icon.
        assertEquals(R.mipmap.icon_work_extra_pdf, shadowOf(((ImageView) row.findViewById(R.id.resource_icon)).getDrawable()).getCreatedFromResId());
        // The list request asks for the space owner's id, not the viewer's.
        assertEquals("t-1002", host.backend.received(EyuBackend.CLOUD_LIST).get(0).get("userId").getAsString());
        assertEquals("资源", ((TextView) space.findViewById(R.id.tab_right_tv)).getText().toString());
        // In someone else's space the upload button and the left tab are hidden.
        assertEquals(View.GONE, space.findViewById(R.id.btn_upload).getVisibility());
        assertEquals(View.GONE, space.findViewById(R.id.tab_left).getVisibility());

        space.findViewById(R.id.btn_classify).performClick();
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.classify_boutique).getVisibility());
        // 王丽 has no provincial resources
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.classify_provincial).getVisibility());

        final List<Integer> events = new ArrayList<>();
        // Every Integer posted on RxBus while subscribed is collected; the subscription is
        // disposed at the end of the test.
        Disposable subscription = RxBus.toObservable(Integer.class).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer event) {
                events.add(event);
            }
        });
        final ResourcesSpatialFragment fragment = (ResourcesSpatialFragment) space.getSupportFragmentManager()
                .findFragmentById(R.id.spatial_resources_container);
        // Before the call the fragment reports no net disk created.
        assertFalse(fragment.isCreateNetdisk());
        // Creating the net disk posts event 1 on RxBus. It sends the request with the signed-in
        // viewer's id t-1001, not the owner's, and the backend then holds a disk for t-1001.
        fragment.createNetdisk();
        host.waitFor("the net-disk event", 10000, () -> !events.isEmpty());
        assertEquals(Integer.valueOf(1), events.get(0));
        assertTrue(fragment.isCreateNetdisk());
        assertEquals("t-1001", host.backend.received(EyuBackend.CREATE_NETDISK).get(0).get("userId").getAsString());
        assertTrue(host.backend.netdisks.contains("t-1001"));
        subscription.dispose();
    }

    @Test
    public void aResourceSpaceOfMoreThanAPageLoadsTheNextWhenItsEndComesIntoView() throws Exception {
        host.signedIn("zhaolaoshi");
        SpatialResourcesActivity space = host.open(SpatialResourcesActivity.class,
                new Intent(host.app(), SpatialResourcesActivity.class).putExtra("userId", "t-1001"));
        final ListView list = (ListView) space.findViewById(R.id.resource_list);
        host.waitFor("the first page", 10000, () -> list.getAdapter() != null);
        // A page holds 20 rows. Selecting row 19, the last of the first page, brings the end into
        // view and loads the next page.
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        // 23 resources in all, so the second page adds 3 rows.
        host.waitFor("all 23", 10000, () -> list.getAdapter().getCount() == 23);
        list.setSelection(22);
        // After scrolling to the real end the host gets time for any further request; the count of
        // 2 list requests below shows no third page is asked for.
        host.passes(500);
        View last = list.getAdapter().getView(22, null, list);
        assertEquals("生字卡片22.pdf", ((TextView) last.findViewById(R.id.resource_title)).getText().toString());
        assertEquals(2, host.backend.received(EyuBackend.CLOUD_LIST).size());
    }

    @Test
    public void resourceHelpersGiveIconsStartThePickersAndAskTheBackendForDownloadAddresses() throws Exception {
        // The extension is matched regardless of case, so "PPTX" gets the PPT icon; a null type
        // gets the generic icon.
        assertEquals(R.mipmap.icon_work_extra_ppt, Resources.getResourceIcon("PPTX"));
        assertEquals(R.mipmap.icon_work_extra_other, Resources.getResourceIcon(null));

        // A plain activity is enough as the launcher, since the helpers only start intents from
        // it.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Resources.openCustomGalleryFromTextbookRes(activity, "t-1001", "ch-12", "分数");
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_JIAXIAOBANG_jiaxiaobang", gallery.getAction());
        assertEquals("ch-12", gallery.getStringExtra("courseChapterId"));
        // Both pickers are started with a limit of 9.
        assertEquals(9, gallery.getIntExtra("limit", 0));
        Resources.openVideoChooseFromNetdiskRes(activity, "t-1001", "dir-7");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoChooseActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(9, video.getIntExtra("limit", 0));

        final List<String> urls = new ArrayList<>();
        ChatUtils.CallBack<String> callBack = new ChatUtils.CallBack<String>() {
            @Override
            public void doNext(String url) {
                urls.add(url);
            }
        };
        // The address comes back through the callback, so the test waits for the list to grow.
        Resources.getDownloadUrlById("res-5002", callBack);
        host.waitFor("the download address", 10000, () -> urls.size() == 1);
        assertEquals("http://res.schoolcloud.example:22022/cms-ft/files/res-5002.pdf", urls.get(0));
        // an unknown resource: the file server's download path
        Resources.getDownloadUrlById("res-9999", callBack);
        host.waitFor("the fallback address", 10000, () -> urls.size() == 2);
        assertEquals("http://res.schoolcloud.example:22022/cms-ft/noauth/resource/download/res-9999", urls.get(1));
        // The first request the backend recorded is the detail lookup for the known resource.
        assertEquals(EyuBackend.RESOURCE_DETAIL + "res-5002", host.backend.received.get(0).path);
    }

    @Test
    public void theDownloadCacheKeepsOnePathPerUrl() {
        String url = "http://res.schoolcloud.example:22022/cms-ft/files/res-5001.pptx";
        // Inserting the same URL twice keeps one row and the later path. The row's key is the
        // URL's MD5.
        DownloadInfoDbHelper.insertInfo(url, "/sdcard/eyu/a.pptx");
        DownloadInfoDbHelper.insertInfo(url, "/sdcard/eyu/b.pptx");
        // An empty URL adds no row: the count below stays 1.
        DownloadInfoDbHelper.insertInfo("", "/sdcard/eyu/c.pptx");

        assertEquals("/sdcard/eyu/b.pptx", DownloadInfoDbHelper.queryPathByUrl(url));
        assertEquals(MD5.getMD5String(url), DownloadInfoDbHelper.getFromCache(url).getKey());
        assertEquals(1, DbManager.getDaoSession(EyuApplication.context).getDownloadInfoDao().count());
        // A URL that differs only by its query string is a different key and has no stored path.
        assertNull(DownloadInfoDbHelper.queryPathByUrl(url + "?v=2"));
    }

    @Test
    public void eachChatHistoryFilterOpensTheSearchInItsMode() throws Exception {
        final SearchChatMsgActivity search = host.open(SearchChatMsgActivity.class, null);
        // The buttons' order gives their modes: index i must start the search with mode i + 1,
        // from member (1) to file (6).
        final int[] filters = {R.id.btn_member, R.id.btn_date, R.id.btn_image, R.id.btn_audio, R.id.btn_video, R.id.btn_file};
        // The buttons are bound after start; clicking before the file button has a listener would
        // start nothing.
        host.waitFor("the bindings", 10000, () -> search.findViewById(R.id.btn_file).hasOnClickListeners());
        // After the loop this holds the last intent, the file filter's.
        Intent started = null;
        for (int i = 0; i < filters.length; i++) {
            search.findViewById(filters[i]).performClick();
            started = shadowOf(search).getNextStartedActivity();
            assertEquals(SearchChatMsgActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i + 1, started.getIntExtra("mode", 0));
        }
        // Opened in file mode with no matching history, the screen hides its list and shows the
        // empty layout.
        SearchChatMsgActivity files = host.open(SearchChatMsgActivity.class, started);
        assertEquals(View.GONE, files.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, files.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("‹\n文件\n无相关聊天记录\n", TcHost.texts(files.getWindow().getDecorView()));
    }
}
