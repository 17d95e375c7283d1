package net.cylalix.app.eyu.voice;

import android.content.Intent;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.contact.RecoSearchActivity;
import net.cylalix.app.eyu.ui.contact.RecognitionResultActivity;
import net.cylalix.app.eyu.ui.message.VoiceRecognitionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import standin.baiduvoice.BaiduSpeech;

import static org.junit.Assert.assertEquals;

/** Voice search from the microphone, and a recording written out, through the speech service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    /**
     * A fresh folder is made for each test and removed after it, so the recording and its
     * transcript never carry over between tests.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final EyuHost host = new EyuHost();
    /** A recording the speech service knows: 0.5 s of sound and its transcript beside it. */
    private byte[] speech;
    private File recording;

    @Before
    public void setUp() throws Exception {
        host.start();
        // 8000 bytes for the 0.5 s the field's comment gives works out to 16000 bytes per second
        // of sound.
        speech = new byte[8000];
        // The fixed seed 7 gives the same bytes on every run, so the file on disk and the bytes
        // later fed to the microphone are identical.
        new Random(7).nextBytes(speech);
        speech[0] = speech[speech.length - 1] = 1;
        recording = folder.newFile("speech.pcm");
        Files.write(recording.toPath(), speech);
        // The transcript is stored beside speech.pcm under the same base name, as UTF-8, in the
        // folder's root.
        Files.write(new File(folder.getRoot(), "speech.txt").toPath(), "三年级一班".getBytes(StandardCharsets.UTF_8));
        BaiduSpeech.setRecordings(folder.getRoot());
    }

    @After
    public void tearDown() {
        // Removes this test's anonymous source so that a later test's AudioRecord does not read
        // from it.
        ShadowAudioRecord.clearSource();
        // Passing null undoes the folder set in setUp.
        BaiduSpeech.setRecordings(null);
        host.shutdown();
    }

    @Test
    public void wordsSaidIntoTheMicrophoneAreSearchedFor() throws Exception {
        // Each read hands out the next slice of the speech bytes, continuing from the position
        // where the last read stopped.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int at;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Returns no more than what remains. For example, a read of 2048 at position 7000
                // copies 1000 bytes, and every read after position 8000 returns 0.
                int n = Math.min(size, speech.length - at);
                System.arraycopy(speech, at, data, offset, n);
                at += n;
                return n;
            }
        });
        // The search screen is opened with no intent and is expected to start recording on its
        // own.
        host.open(RecoSearchActivity.class, null);

        RecognitionResultActivity result = host.startedActivity(RecognitionResultActivity.class);
        // The transcript must arrive both as the "key" extra and as the text shown in the content
        // view.
        assertEquals("三年级一班", result.getIntent().getStringExtra("key"));
        assertEquals("三年级一班", ((TextView) result.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aRecordingIsWrittenOutAndUnknownSoundIsNot() throws Exception {
        final VoiceRecognitionActivity known = host.open(VoiceRecognitionActivity.class,
                new Intent().putExtra("voiceFileName", recording.getPath()));
        // Polls for up to 10000 ms until the tip shows the stored transcript.
        host.waitFor("the text", 10000, () -> "三年级一班".equals(text(known)));
        // The first screen is closed before the second is opened, so only one recognition is in
        // progress at a time.
        host.close(known);

        // Four bytes that match no stored recording, so the expected outcome is the failure text
        // rather than a transcript.
        File other = folder.newFile("other.pcm");
        Files.write(other.toPath(), new byte[]{5, 6, 7, 8});
        final VoiceRecognitionActivity unknown = host.open(VoiceRecognitionActivity.class,
                new Intent().putExtra("voiceFileName", other.getPath()));
        host.waitFor("the failure", 10000, () -> "识别失败".equals(text(unknown)));
    }

    private static String text(VoiceRecognitionActivity page) {
        return ((TextView) page.findViewById(R.id.voice_tip)).getText().toString();
    }
}
