/*
 * Covers recording a homework video, choosing device videos as a teacher and as a student, and
 * uploading a resource video to a chapter. `DeviceRecorder` replaces the recorder so a stopped
 * recording leaves a file of fixed size. `deviceVideos` writes video files and publishes them
 * through `MediaStoreProvider`, which answers every query with the same rows. `pick` waits for the
 * video grid and taps one cell. The tests then follow each screen's upload, checking the events it
 * posts and the requests the backend receives.
 */
package net.cylalix.app.eyu.work;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.resources.ResourcesFragment;
import net.cylalix.app.eyu.ui.resources.ResourcesVideoChooseActivity;
import net.cylalix.app.eyu.ui.work.HomeworkCreateActivity;
import net.cylalix.app.eyu.ui.work.VideoChooseActivity;
import net.cylalix.app.eyu.ui.work.VideoRecordActivity;
import net.cylalix.app.eyu.ui.work.VideoUploadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import standin.eyubackend.WorkEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a video, choosing videos on the device, and resource videos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTest.DeviceRecorder.class)
public class VideoTest {

    /** The device's recorder: the camera's video is in the output file when recording stops. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * The shadow stops as usual, then writes 3 * 65536 = 196608 zero bytes to the output path,
         * so the upload screen finds a real file.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[3 * 65536]);
            } catch (java.io.IOException e) {
                // stop() cannot throw checked exceptions, so a write failure fails the test as an
                // unchecked one.
                throw new IllegalStateException(e);
            }
        }
    }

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
    public void aRecordedVideoIsPreviewedAndAttachedToTheHomework() throws Exception {
        host.signIn("wanglaoshi");
        // Type 3 opens the create screen for video homework; the same number comes back as
        // extra_type in the upload event.
        HomeworkCreateActivity create = host.open(HomeworkCreateActivity.class, new Intent().putExtra("type", 3));
        create.findViewById(R.id.btn_video).performClick();
        host.tapInDialog("录制视频");
        VideoRecordActivity record = host.startedActivity(VideoRecordActivity.class);
        // Recording needs the preview surface, so the surface callback is fired before the record
        // button is pressed.
        host.surfaceCreated(record, R.id.surfaceview);
        record.findViewById(R.id.btn_record).performClick();
        // The second press after three seconds stops recording and starts the upload screen with
        // the file path.
        host.passes(3000);
        record.findViewById(R.id.btn_record).performClick();

        VideoUploadActivity upload = host.startedActivity(VideoUploadActivity.class);
        String path = upload.getIntent().getStringExtra("OutputFilePath");
        // The first broadcast names the recorded file, so the new video is announced to the
        // system.
        assertEquals(path, shadowOf(host.app()).getBroadcastIntents().get(0).getData().getPath());
        host.surfaceCreated(upload, R.id.surfaceview);
        upload.findViewById(R.id.btn_upload).performClick();
        // Uploading here only posts an event; the create screen takes the path from it and adds
        // one tile to its first row.
        Bundle event = host.event("teacher_homework_upload");
        assertEquals(3, event.getInt("extra_type"));
        assertEquals(path, event.getString("path"));
        assertEquals(1, ((ViewGroup) ((ViewGroup) create.findViewById(R.id.layout_extra)).getChildAt(0)).getChildCount());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void chosenDeviceVideosAreUploadedInTurnWithinTheLimit() throws Exception {
        // Two videos are registered before sign-in, so the chooser's first query already sees
        // them.
        File[] videos = deviceVideos(host, "a.mp4", "b.mp4");
        host.signIn("wanglaoshi");
        HomeworkCreateActivity create = host.open(HomeworkCreateActivity.class, new Intent().putExtra("type", 3));
        create.findViewById(R.id.btn_video).performClick();
        host.tapInDialog("从本地选取");
        VideoChooseActivity choose = host.startedActivity(VideoChooseActivity.class);
        pick(host, choose, 0);
        pick(host, choose, 1);
        // The teacher's chooser allows one video; picking a second raises a dialog stating that
        // limit, and the first pick stays chosen.
        assertNotNull(EyuHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最多只能选择1个视频"));
        choose.findViewById(R.id.btn_upload).performClick();
        // Only the first video goes back to the create screen, through the same event as a
        // recording.
        assertEquals(videos[0].getPath(), host.event("teacher_homework_upload").getString("path"));
        assertTrue(choose.isFinishing());

        // a student hands in two (a caller giving a limit of 2): one after the other
        deviceVideos(host, "a.mp4", "b.mp4");
        // Clearing events keeps the teacher's earlier upload event from answering the lookups
        // below.
        host.events.clear();
        // The COMMIT_HOMEWORK action with user and homework ids switches the chooser to handing
        // in, and limit 2 lifts the one-video cap.
        choose = host.open(VideoChooseActivity.class, new Intent("COMMIT_HOMEWORK").putExtra("UserId", "s-3001")
                .putExtra("HwId", "hw-1").putExtra("limit", 2));
        pick(host, choose, 0);
        pick(host, choose, 1);
        choose.findViewById(R.id.btn_upload).performClick();
        Bundle done = host.event("SubmitSuccess");
        List<JsonObject> sent = host.backend.received(WorkEndpoints.COMMIT_UPLOAD);
        // The two files are sent in pick order, one request each.
        assertEquals("a.mp4", sent.get(0).getAsJsonObject("file").get("fileName").getAsString());
        assertEquals("b.mp4", sent.get(1).getAsJsonObject("file").get("fileName").getAsString());
        // The success event reports a resource id, which must equal the fid the backend stored
        // third.
        assertEquals(host.backend.work.uploads.get(2).get("fid").getAsString(), done.getString("ResId"));
        // The progress dialog ends on 2/2, one step per file.
        assertNotNull(EyuHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在上传 2/2"));
    }

    @Test
    public void aResourceVideoIsPreviewedKeptAndUploadedToTheOpenChapter() throws Exception {
        File video = deviceVideos(host, "lesson.mp4")[0];
        MainActivity home = host.signIn("wanglaoshi");
        // The resources screen carries the open chapter in its arguments; the video chooser sends
        // to that chapter, as courseChapterId below shows.
        ResourcesFragment chapter = new ResourcesFragment();
        Bundle args = new Bundle();
        args.putString("chapterId", "ch-11");
        args.putString("chapterName", "秒的认识");
        chapter.setArguments(args);
        // commitNow attaches the fragment at once, so it is in place before the chooser opens.
        home.getSupportFragmentManager().beginTransaction().add(chapter, "resources").commitNow();

        ResourcesVideoChooseActivity choose = host.open(ResourcesVideoChooseActivity.class, new Intent());
        // Position 1 is tapped, so the grid must hold at least two cells although only one video
        // is listed.
        pick(host, choose, 1);
        choose.findViewById(R.id.btn_pre).performClick();
        VideoUploadActivity preview = host.startedActivity(VideoUploadActivity.class);
        // Cancelling the preview must leave the device file in place.
        preview.findViewById(R.id.btn_cancel).performClick();
        assertTrue(video.exists());

        choose.findViewById(R.id.btn_upload).performClick();
        JsonObject record = host.received(WorkEndpoints.RESOURCE_UPLOAD);
        assertEquals("ch-11", record.get("courseChapterId").getAsString());
        assertEquals("lesson.mp4", record.get("title").getAsString());
        assertEquals("mp4", record.get("fileExt").getAsString());
        // The resource record refers to the file by the fid of the first upload, under the key
        // fId.
        assertEquals(host.backend.work.uploads.get(0).get("fid"), record.get("fId"));
        // A list refresh event for resource type 0 follows the upload.
        assertEquals(0, host.event("ResListRefresh").getInt("resType"));
        assertEquals(1, host.backend.work.resources.size());
        assertTrue(choose.isFinishing());
    }

    /** Videos on the device, as its media store lists them. */
    public static File[] deviceVideos(EyuHost host, String... names) throws Exception {
        // The cursor's columns are id, title, file path and duration, the ones the choosers read.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION});
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // Files go under the app's external DCIM dir; file i gets 65536 * (i + 1) bytes, so a,
            // then b, are 64 KiB and 128 KiB.
            files[i] = new File(host.app().getExternalFilesDir("DCIM"), names[i]);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                out.write(new byte[65536 * (i + 1)]);
            }
            // Row ids start at 1, and durations are 1000 ms times the row number.
            cursor.addRow(new Object[]{i + 1, names[i], files[i].getPath(), 1000 * (i + 1)});
        }
        // The cursor is static, so each call replaces the listing for every provider instance;
        // setupContentProvider registers the provider under the media store authority.
        MediaStoreProvider.videos = cursor;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        return files;
    }

    /** The device's media store: its videos. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by deviceVideos before any query; until then queries return null.
         */
        static MatrixCursor videos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same cursor whatever the uri, projection, selection or order,
            // so any media store query sees these rows.
            return videos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps a video of the grid (once the device's videos are read). */
    public static void pick(EyuHost host, android.app.Activity activity, final int position) throws Exception {
        // The grid fills after the device's videos are read, so this waits until the adapter has a
        // cell at the wanted position.
        final GridView grid = activity.findViewById(R.id.gridGallery);
        host.waitFor("the videos", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > position;
            }
        });
        // The cell is built fresh from the adapter; its select area is clicked, and idle runs the
        // work that click posts.
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.select_ll).performClick();
        host.idle();
    }
}
