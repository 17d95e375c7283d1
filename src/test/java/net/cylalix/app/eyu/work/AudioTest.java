package net.cylalix.app.eyu.work;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.work.AudioListActivity;
import net.cylalix.app.eyu.ui.work.AudioPlayActivity;
import net.cylalix.app.eyu.ui.work.AudioRecordActivity;
import net.cylalix.app.eyu.ui.work.HomeworkCreateActivity;
import net.cylalix.app.eyu.utils.BackendHost;
import net.cylalix.app.eyu.utils.FileUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Callable;

import standin.eyubackend.WorkEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a voice, playing it, uploading it in each mode, and the local recordings. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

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
    public void aVoiceRecordedWithAPauseIsPlayedAndAttachedToTheHomework() throws Exception {
        host.signIn("wanglaoshi");
        // Type 2 is what the upload event is later expected to report as extra_type.
        HomeworkCreateActivity create = host.open(HomeworkCreateActivity.class, new Intent().putExtra("type", 2));
        create.findViewById(R.id.btn_voice).performClick();
        AudioRecordActivity record = host.startedActivity(AudioRecordActivity.class);
        host.show(record);
        // The clicks on recordBtn give: record for 2500 ms, pause, stay paused for 5000 ms,
        // resume, record for 1200 ms, then finish. That is 3.7 s of sound.
        record.findViewById(R.id.recordBtn).performClick();
        host.passes(2500);
        record.findViewById(R.id.recordBtn).performClick();
        assertEquals("录音已暂停", text(record, R.id.text_status));
        host.passes(5000);
        record.findViewById(R.id.recordBtn).performClick();
        host.passes(1200);
        record.findViewById(R.id.finishBtn).performClick();

        AudioPlayActivity play = host.startedActivity(AudioPlayActivity.class);
        // 3.7 s of sound is reported as a duration of 3.
        assertEquals(3, play.getIntent().getIntExtra("MP3Duration", 0));
        File mp3 = new File(play.getIntent().getStringExtra("filePath"));
        // 3.7 s recorded, the pause left out
        assertEquals(37, Math.round(mp3.length() / 576 * 36 / 100.0));
        assertEquals("00:03", text(play, R.id.id_timer));
        play.findViewById(R.id.recordBtn).performClick();
        host.passes(1000);
        // After 1000 ms of playing, the timer shows 00:02 where it showed 00:03 before, so it
        // counts down.
        assertEquals("00:02", text(play, R.id.id_timer));
        play.findViewById(R.id.recordBtn).performClick();
        play.findViewById(R.id.uploadBtn).performClick();
        assertEquals(2, host.event("teacher_homework_upload").getInt("extra_type"));
        final ViewGroup extras = create.findViewById(R.id.layout_extra);
        // Polls for up to 10000 ms until exactly one voice tile is present and its length reads
        // 4''.
        host.waitFor("the voice tile", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return extras.getChildCount() == 1
                        && "4''".equals(((TextView) extras.findViewById(R.id.tv_time_length)).getText().toString());
            }
        });
        // The uploaded file keeps the name of the recorded MP3.
        assertEquals(mp3.getName(), host.received(WorkEndpoints.UPLOAD).getAsJsonObject("file").get("fileName").getAsString());
        assertTrue(play.isFinishing());
    }

    @Test
    public void aRecordingOfASecondOrLessIsDiscarded() throws Exception {
        // The folder is emptied first, so the final count of zero reflects only this recording.
        clearRecordings();
        AudioRecordActivity record = host.open(AudioRecordActivity.class,
                new Intent("PUBLISH_HOMEWORK").putExtra("UserId", "t-1001"));
        record.findViewById(R.id.recordBtn).performClick();
        // 800 ms is the "second or less" the test's name rules out.
        host.passes(800);
        record.findViewById(R.id.finishBtn).performClick();
        host.toast("录音时间太短");
        // No next screen is started, and the discarded file must not remain in the audio folder.
        assertNull(shadowOf(host.app()).getNextStartedActivity());
        assertEquals(0, new File(FileUtil.getAudioFilePath()).listFiles().length);
    }

    @Test
    public void eachOtherUploadModePostsItsEvent() throws Exception {
        // Each pair is an intent action for the play screen and the event that uploading in that
        // mode must send.
        String[][] modes = {{"PUBLISH_GUIDANCE", "teacher_guidance_upload"}, {"COMMIT_HOMEWORK", "SubmitSuccess"},
                {"GUIDANCE_COMMIT_HOMEWORK", "student_guidance_commit"}};
        for (String[] mode : modes) {
            AudioPlayActivity play = host.open(AudioPlayActivity.class, new Intent(mode[0]).putExtra("UserId", "s-3001")
                    .putExtra("HwId", "hw-1").putExtra("filePath", recording("a.mp3").getPath()).putExtra("MP3Duration", 2));
            // Playback is started and stopped before each upload.
            play.findViewById(R.id.recordBtn).performClick();
            play.findViewById(R.id.recordBtn).performClick();
            play.findViewById(R.id.uploadBtn).performClick();
            host.event(mode[1]);
        }
        assertEquals("3", host.event("student_guidance_commit").getString("answer_type"));
        Bundle commit = host.event("SubmitSuccess");
        // The ResId in the commit event must equal the fid of the first file resource that the
        // backend stored for hw-1 and s-3001.
        assertEquals(host.backend.work.answerOf("hw-1", "s-3001").getAsJsonArray("fileResources").get(0)
                .getAsJsonObject().get("fid").getAsString(), commit.getString("ResId"));
        // Only two of the three modes reach the UPLOAD endpoint.
        assertEquals(2, host.backend.received(WorkEndpoints.UPLOAD).size());
    }

    @Test
    public void localRecordingsAreListedPlayedAndDeleted() throws Exception {
        clearRecordings();
        recording("one.mp3");
        File two = recording("two.mp3");
        // A file that is not an MP3 sits in the folder, and the list must still show only the two
        // recordings.
        new FileOutputStream(new File(FileUtil.getAudioFilePath(), "notes.txt")).close();
        AudioListActivity list = host.open(AudioListActivity.class,
                new Intent("PUBLISH_HOMEWORK").putExtra("UserId", "t-1001"));
        ListView view = list.findViewById(R.id.audio_listview);
        assertEquals(2, view.getAdapter().getCount());
        // The list's order is not fixed, so the position of two.mp3 is looked up first.
        int index = view.getAdapter().getItem(0).equals(two) ? 0 : 1;
        // Clicks the other entry and checks that the started screen is marked as a local choice
        // with a path other than two.mp3's.
        shadowOf(view).performItemClick(1 - index);
        Intent played = shadowOf(host.app()).getNextStartedActivity();
        assertTrue(played.getBooleanExtra("localChoose", false));
        assertFalse(two.getPath().equals(played.getStringExtra("filePath")));

        // A long press on two.mp3 followed by the dialog's 删除 must delete the file and shrink the
        // list to one entry.
        view.getOnItemLongClickListener().onItemLongClick(view, null, index, index);
        host.tapInDialog("删除");
        assertFalse(two.exists());
        assertEquals(1, view.getAdapter().getCount());
    }

    @Test
    public void playGoesOnAfterTheScreenWasLeftAndAfterAnUploadThatCouldNotStart() throws Exception {
        AudioPlayActivity play = host.open(AudioPlayActivity.class, new Intent("PUBLISH_HOMEWORK")
                .putExtra("UserId", "t-1001").putExtra("filePath", recording("a.mp3").getPath()).putExtra("MP3Duration", 2));
        // a call in a state the player doesn't allow is an error, as on a device
        shadowOf(player(play)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // A pause and resume cycle runs before playing starts, and playback must still start
        // afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(play);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(play);
        play.findViewById(R.id.recordBtn).performClick();
        assertTrue(player(play).isPlaying());
        // With no active network, the upload cannot start, yet it still stops playback, and the
        // next tap must resume it.
        shadowOf((ConnectivityManager) play.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        play.findViewById(R.id.uploadBtn).performClick();
        assertFalse(player(play).isPlaying());
        play.findViewById(R.id.recordBtn).performClick();
        assertTrue(player(play).isPlaying());
    }

    @Test
    public void aSecondScreenForAVoiceStillDownloadingPlaysItOnceTheDownloadEnds() throws Exception {
        // The server's handler waits on this latch, so the download hangs until the test releases
        // it.
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                return;
            }
            // 576 × 56 bytes is 56 frames, about 2 s at 36 ms a frame, the same size recording()
            // writes.
            byte[] mp3 = new byte[576 * 56];
            ex.sendResponseHeaders(200, mp3.length);
            ex.getResponseBody().write(mp3);
            ex.close();
        });
        // A cached pool gives each request its own thread, so one blocked handler does not hold up
        // another request.
        files.setExecutor(Executors.newCachedThreadPool());
        files.start();
        try {
            EyuPreference.I().putString(BackendHost.KEY, "http://127.0.0.1:" + files.getAddress().getPort());
            Intent preview = new Intent("action_preview").putExtra("filePath", "http://files.example/voice/a.mp3");
            // The first screen is opened and closed while its download is still held by the latch.
            host.close(host.open(AudioPlayActivity.class, preview));
            final AudioPlayActivity second = host.open(AudioPlayActivity.class, preview);
            // The second screen waits 1500 ms with the download still held before the latch is
            // released.
            host.passes(1500);
            release.countDown();
            host.waitFor("the second screen's player", 10000, () -> player(second) != null);
            assertEquals("00:03", text(second, R.id.id_timer));
        } finally {
            // Counting down again in finally releases a waiting handler even when an assertion
            // above has failed, and stop(0) then shuts the server without delay.
            release.countDown();
            files.stop(0);
        }
    }

    private static MediaPlayer player(AudioPlayActivity play) throws Exception {
        // mediaPlayer is read from the private field, and it stays null until the screen has made
        // its player.
        Field f = AudioPlayActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(play);
    }

    private static void clearRecordings() {
        for (File f : new File(FileUtil.getAudioFilePath()).listFiles()) {
            f.delete();
        }
    }

    /** A recording the microphone left: silent MP3 frames, two seconds. */
    private static File recording(String name) throws Exception {
        // Writes 56 zero-filled 576-byte frames, which at 36 ms a frame is about 2 s, and returns
        // the file.
        File file = new File(FileUtil.getAudioFilePath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[576 * 56]);
        }
        return file;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
