// Stand-in for the Baidu voice recognition client (a cloud service, not served): the members the app
// uses. It recognises nothing: a started recognition ends with an empty result list.
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The recognition client (one per process). A started recognition reports, on the main thread,
 * that the speech ended (status 4) and that it finished (status 5) with an empty result list;
 * stopVoiceRecognition ends it the same way at once.
 */
public class VoiceRecognitionClient {

    public static final int CLIENT_STATUS_SPEECH_END = 4;
    public static final int CLIENT_STATUS_FINISH = 5;

    private static VoiceRecognitionClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoiceClientStatusChangeListener listener;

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
            instance.handler.removeCallbacksAndMessages(null);
            instance.listener = null;
            instance = null;
        }
    }

    /** The service's key pair (not checked here: nothing is sent anywhere). */
    public void setTokenApis(String apiKey, String secretKey) {
    }

    /** Starts a recognition; 0 when it started. */
    public int startVoiceRecognition(VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
        this.listener = listener;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        return 0;
    }

    public void stopVoiceRecognition() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /** Audio for a recognition started with setUseDefaultAudioSource(false). */
    public void feedAudioBuffer(byte[] buffer, int offset, int length) {
    }

    private void finish() {
        VoiceClientStatusChangeListener l = listener;
        listener = null;
        if (l != null) {
            l.onClientStatusChange(CLIENT_STATUS_SPEECH_END, null);
            l.onClientStatusChange(CLIENT_STATUS_FINISH, new ArrayList<Candidate>());
        }
    }

    public interface VoiceClientStatusChangeListener {

        void onClientStatusChange(int status, Object obj);

        void onNetworkStatusChange(int status, Object obj);

        void onError(int errorType, int errorCode);
    }
}
