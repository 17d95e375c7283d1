// Stand-in for the Baidu voice recognition client (a cloud service, not served): the members the app
// uses. The audio (from the microphone, or fed by the app) goes to the service stand-in
// standin.baiduvoice.BaiduSpeech, which recognises the recordings it knows.
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.baiduvoice.BaiduSpeech;

/**
 * The recognition client (one per process). A recognition takes audio until the speech ends
 * (0.3 s of silence after it, the end of the microphone's sound, or stopVoiceRecognition; 10 s
 * with no speech ends it too), then reports on the main thread that the speech ended (status 4)
 * and that it finished (status 5) with the result, one list of candidates per sentence; audio the
 * service does not recognise ends with onError(ERROR_RECOGNITION, ERROR_NO_MATCH) instead.
 */
public class VoiceRecognitionClient {

    public static final int CLIENT_STATUS_SPEECH_END = 4;
    public static final int CLIENT_STATUS_FINISH = 5;
    public static final int ERROR_RECOGNITION = 0x50000;
    public static final int ERROR_NO_MATCH = 0x50001;

    private static VoiceRecognitionClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Recognition recognition;

    private VoiceRecognitionClient() {
    }

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionClient();
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.cancel();
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    /** The service's key pair (not checked here: nothing is sent anywhere). */
    public void setTokenApis(String apiKey, String secretKey) {
    }

    /** Starts a recognition; 0 when it started. */
    public synchronized int startVoiceRecognition(VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
        cancel();
        recognition = new Recognition(listener, config.getSampleRate());
        if (config.isUseDefaultAudioSource()) {
            recognition.recordFromMicrophone();
        }
        return 0;
    }

    /** Ends the audio now; what was heard is recognised. */
    public synchronized void stopVoiceRecognition() {
        if (recognition != null) {
            recognition.end();
        }
    }

    /** Audio for a recognition started with setUseDefaultAudioSource(false). */
    public synchronized void feedAudioBuffer(byte[] buffer, int offset, int length) {
        if (recognition != null) {
            recognition.feed(buffer, offset, length);
        }
    }

    private synchronized void cancel() {
        if (recognition != null) {
            recognition.ended = true;
            recognition = null;
        }
    }

    /** One recognition: the audio so far, and whether speech was heard. */
    private class Recognition {
        private final VoiceClientStatusChangeListener listener;
        private final int sampleRate;
        private final int silenceBytes;
        private final int noSpeechBytes;
        private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        private boolean heardSpeech;
        private int silentRun;
        volatile boolean ended;

        Recognition(VoiceClientStatusChangeListener listener, int sampleRate) {
            this.listener = listener;
            this.sampleRate = sampleRate > 0 ? sampleRate : 8000;
            int bytesPerSecond = this.sampleRate * 2;
            silenceBytes = bytesPerSecond * 3 / 10;
            noSpeechBytes = bytesPerSecond * 10;
        }

        void feed(byte[] buffer, int offset, int length) {
            if (ended) {
                return;
            }
            audio.write(buffer, offset, length);
            for (int i = offset; i < offset + length; i++) {
                if (buffer[i] != 0) {
                    heardSpeech = true;
                    silentRun = 0;
                } else {
                    silentRun++;
                }
            }
            if ((heardSpeech && silentRun >= silenceBytes) || (!heardSpeech && audio.size() >= noSpeechBytes)) {
                end();
            }
        }

        void end() {
            if (ended) {
                return;
            }
            ended = true;
            final String text = BaiduSpeech.recognise(audio.toByteArray());
            final List<List<Candidate>> result = new ArrayList<>();
            if (text != null) {
                for (String sentence : text.split("\n")) {
                    List<Candidate> candidates = new ArrayList<>();
                    candidates.add(new Candidate(sentence.trim()));
                    result.add(candidates);
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onClientStatusChange(CLIENT_STATUS_SPEECH_END, null);
                    if (text == null) {
                        listener.onError(ERROR_RECOGNITION, ERROR_NO_MATCH);
                    } else {
                        listener.onClientStatusChange(CLIENT_STATUS_FINISH, result);
                    }
                }
            });
        }

        /** Records from the microphone on its own thread until the recognition ends. */
        void recordFromMicrophone() {
            new Thread("voice-recognition-mic") {
                @Override
                public void run() {
                    int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 2048));
                    byte[] buffer = new byte[1024];
                    try {
                        mic.startRecording();
                        while (!ended) {
                            int n = mic.read(buffer, 0, buffer.length);
                            synchronized (VoiceRecognitionClient.this) {
                                if (n <= 0) {
                                    end();
                                } else {
                                    feed(buffer, 0, n);
                                }
                            }
                        }
                        mic.stop();
                    } finally {
                        mic.release();
                    }
                }
            }.start();
        }
    }

    public interface VoiceClientStatusChangeListener {

        void onClientStatusChange(int status, Object obj);

        void onNetworkStatusChange(int status, Object obj);

        void onError(int errorType, int errorCode);
    }
}
