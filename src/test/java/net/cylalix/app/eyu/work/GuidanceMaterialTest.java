/*
 * Drives a guidance's four attachments end to end in an emulated app with a local backend.
 * `upload` writes zero-filled files and uploads each one, waiting for the fid. The test publishes
 * a guidance carrying those fids, reads it back through the detail manager and opens the
 * attachment list screen. It then clicks each row in turn and checks that picture, audio, video
 * and document each go to their own screen or intent. Last, the row's download button must queue
 * exactly one system download.
 */
package net.cylalix.app.eyu.work;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.NewWorkExtraBean;
import net.cylalix.app.eyu.entity.NewWorkGuidanceBean;
import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.manager.NewHomeWorkGuidanceDetaillManager;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.manager.WorkGuidanceManager;
import net.cylalix.app.eyu.ui.archives.ArchivesImagePraiseActivity;
import net.cylalix.app.eyu.ui.work.AudioPlayActivity;
import net.cylalix.app.eyu.ui.work.GuidanceExtraListActivity;
import net.cylalix.app.eyu.ui.work.GuidancePreviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import standin.eyubackend.WorkEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The materials of a guidance: listed, each opened by its type, downloaded. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceMaterialTest {

    /**
     * One host per test instance; setUp starts it and tearDown shuts it down, so each test runs
     * against a fresh app and backend.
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
    public void eachMaterialOpensByItsTypeAndDownloads() throws Exception {
        // Sign-in comes first because the upload and publish calls below run as this teacher.
        host.signIn("wanglaoshi");
        // the teacher's guidance with four materials, as the guidance screen uploads and publishes it;
        // the voice is a clip of 720 ms
        final JSONArray materials = new JSONArray();
        // File sizes decide what the list shows: the mp3 gets 576 * 20 = 11520 bytes, and every
        // other file gets 576 * 56 = 32256 bytes.
        for (String name : new String[]{"钟面.jpg", "秒针.mp3", "讲解.mp4", "练习.pdf"}) {
            materials.put(new JSONObject().put("fid", upload(name, name.endsWith(".mp3") ? 576 * 20 : 576 * 56)));
        }
        // The guidance is pushed to this single class, so the student id used for the detail
        // request below must belong to it.
        final JSONArray classes = new JSONArray().put(new JSONObject().put("classId", "cls-301").put("className", "三年级(1)班"));
        final WorkGuidanceManager publish = new WorkGuidanceManager();
        // host.load runs the manager call and returns its parsed response; getData of the
        // create-and-push response is the new guidance id.
        final String guidanceId = host.load(publish, new Runnable() {
            @Override
            public void run() {
                publish.createAndPush("ch-11", "秒的认识", "sj-1", "数学", "tb-1", "数学三上", "认识秒",
                        "看一看，听一听", "1", "1", classes, materials);
            }
        }).getData();
        final NewHomeWorkGuidanceDetaillManager detail = new NewHomeWorkGuidanceDetaillManager();
        // The guidance is re-read as a student, so the list screen is fed what a receiver sees
        // rather than the publishing data.
        NewWorkGuidanceBean guidance = host.load(detail, new Runnable() {
            @Override
            public void run() {
                detail.request("s-3001", guidanceId);
            }
        });
        // The resource list keeps upload order: index 0 is the picture, 1 the voice, 2 the video
        // and 3 the document, and the clicks below rely on this.
        List<NewWorkExtraBean> list = guidance.getResourceList();

        // launch only sends the intent; startedActivity then builds the screen that intent asked
        // for.
        GuidanceExtraListActivity.launch(host.app(), list);
        GuidanceExtraListActivity screen = host.startedActivity(GuidanceExtraListActivity.class);
        ListView view = screen.findViewById(R.id.extra_list);
        assertEquals(4, view.getAdapter().getCount());
        android.view.View row = view.getAdapter().getView(3, null, view);
        assertEquals("练习.pdf", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        // 32256 bytes is 31.5 KiB, and the row shows 32KB, so the size label rounds the half up
        // rather than truncating.
        assertEquals("32KB", ((TextView) row.findViewById(R.id.file_size)).getText().toString());

        // Each click is followed by a check of the next started activity, so the clicks must stay
        // in this order to pair intents with rows.
        shadowOf(view).performItemClick(0);
        Intent pictures = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(ArchivesImagePraiseActivity.class.getName(), pictures.getComponent().getClassName());
        // Pictures open the image viewer with the resource path as the first entry of its image
        // URL list.
        assertEquals(list.get(0).getResourcePath(), pictures.getStringArrayListExtra("imgurls").get(0));

        shadowOf(view).performItemClick(1);
        final AudioPlayActivity audio = host.startedActivity(AudioPlayActivity.class);
        // The timer is polled because the voice is fetched before playing; the 720 ms clip is
        // expected to read 00:01.
        host.waitFor("the downloaded voice", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "00:01".equals(((TextView) audio.findViewById(R.id.id_timer)).getText().toString());
            }
        });
        // The download request names the voice's fid, which shows the audio screen fetched the
        // file through the backend rather than a direct URL.
        assertEquals(list.get(1).getFid(), host.received(WorkEndpoints.DOWNLOAD).get("fid").getAsString());
        // Letting another second pass and then counting requests checks that playback fetches the
        // voice only once.
        host.passes(1000);
        assertEquals(1, host.backend.received(WorkEndpoints.DOWNLOAD).size());

        shadowOf(view).performItemClick(2);
        Intent video = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        assertEquals(list.get(2).getFileUrl2(), video.getData().toString());

        // Documents open the in-app preview with the plain file URL, not the one used for video.
        shadowOf(view).performItemClick(3);
        Intent document = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(GuidancePreviewActivity.class.getName(), document.getComponent().getClassName());
        assertEquals(list.get(3).getFileUrl(), document.getStringExtra("url"));

        // row is the document row built above, so this queues the PDF download.
        row.findViewById(R.id.download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // Request ids are not known, so ids are tried upward from 0; the count check just above
        // guarantees a request exists, so the scan ends.
        DownloadManager.Request request = null;
        for (long id = 0; request == null; id++) {
            request = downloads.getRequest(id);
        }
        assertEquals(list.get(3).getResourcePath(), shadowOf(request).getUri().toString());
        // The destination must end in the public Download folder under the file's own name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/练习.pdf"));
    }

    /** Uploads a file of the given size to the resource store, as the teacher's screens do; its fid. */
    private String upload(String name, int size) throws Exception {
        // The cache dir gives each file a writable place inside the app's sandbox.
        File file = new File(host.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // A one-slot array lets the anonymous callback hand the fid back to this method.
        final String[] fid = new String[1];
        new UploadFileManager().uploadCms(file, "t-1001", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // The upload reply is JSON whose resourceUrl field is used as the fid for the
                // guidance.
                fid[0] = new com.google.gson.JsonParser().parse(info.result).getAsJsonObject().get("resourceUrl").getAsString();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure still fills the slot, so the wait below ends and the returned text
                // starts with "failed: " instead of hanging until the timeout.
                fid[0] = "failed: " + msg;
            }
        });
        // The callback runs asynchronously, so polling for a non-null slot orders the return after
        // the reply.
        host.waitFor("the upload", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fid[0] != null;
            }
        });
        return fid[0];
    }
}
