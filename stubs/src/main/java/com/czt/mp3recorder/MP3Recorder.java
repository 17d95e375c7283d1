// Stand-in for the MP3 recorder module (com.czt.mp3recorder, a fork with pause and a "microphone
// banned" callback, LAME native code; not served): the members the app uses. It encodes nothing: the
// file gets valid MPEG-1 Layer III frames of silence (32 kHz mono, 128 kbit/s, 36 ms each) for the
// time recorded, pauses left out; the time is read from SystemClock. The microphone is never banned.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records into an MP3 file: start, pause and resume, stop (the file is complete when stop returns).
 */
public class MP3Recorder {

    /** Told when the system keeps the microphone from the recorder. */
    public interface OnMp3RecoderListener {
        void onRecordBaned();
    }

    /** Bytes of one frame: 144 * 128000 / 32000. */
    public static final int FRAME_BYTES = 576;
    /** Milliseconds of one frame: 1152 samples at 32 kHz. */
    public static final int FRAME_MS = 36;

    private final File file;
    private boolean recording;
    private boolean paused;
    private long since;
    private long recordedMs;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void setOmp3RecoderListener(OnMp3RecoderListener listener) {
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        new FileOutputStream(file).close();
        recording = true;
        paused = false;
        recordedMs = 0;
        since = SystemClock.elapsedRealtime();
    }

    public void setPause(boolean pause) {
        if (!recording || pause == paused) {
            return;
        }
        if (pause) {
            recordedMs += SystemClock.elapsedRealtime() - since;
        } else {
            since = SystemClock.elapsedRealtime();
        }
        paused = pause;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        setPause(true);
        recording = false;
        byte[] frame = new byte[FRAME_BYTES];
        // header: sync, MPEG-1, layer III, no CRC; 128 kbit/s, 32 kHz, no padding; mono
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x98;
        frame[3] = (byte) 0xC0;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (long i = recordedMs / FRAME_MS; i > 0; i--) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
