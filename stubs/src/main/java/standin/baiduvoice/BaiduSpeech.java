package standin.baiduvoice;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for Baidu's speech recognition service, behind the client stand-in in
 * com.baidu.voicerecognition.android. It knows the recordings in one directory (set by runs and
 * tests): each sound file (raw 16-bit PCM, any name) with its transcript beside it, the same name
 * ending in .txt. Audio is recognised when it is one of those recordings (silence before and after
 * left out); anything else is not recognised.
 */
public class BaiduSpeech {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static volatile File recordings;

    /** The directory of known recordings and their transcripts; null: none known. */
    public static void setRecordings(File dir) {
        recordings = dir;
    }

    /** The transcript of the audio (one sentence a line), or null when it is not recognised. */
    public static String recognise(byte[] pcm) {
        File dir = recordings;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        byte[] heard = trim(pcm);
        for (File f : files) {
            File transcript = new File(dir, f.getName().replaceFirst("\\.[^.]*$", "") + ".txt");
            if (f.getName().endsWith(".txt") || !transcript.isFile()) {
                continue;
            }
            try {
                if (heard.length > 0 && Arrays.equals(heard, trim(Files.readAllBytes(f.toPath())))) {
                    return new String(Files.readAllBytes(transcript.toPath()), UTF8).trim();
                }
            } catch (IOException e) {
                // an unreadable recording is not known
            }
        }
        return null;
    }

    /** The audio without the silence (zero samples) before and after it. */
    private static byte[] trim(byte[] pcm) {
        int from = 0;
        int to = pcm.length;
        while (from < to && pcm[from] == 0) {
            from++;
        }
        while (to > from && pcm[to - 1] == 0) {
            to--;
        }
        return Arrays.copyOfRange(pcm, from, to);
    }
}
