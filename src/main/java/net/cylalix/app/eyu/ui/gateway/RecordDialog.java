/*
 * Records microphone audio as AMR into the cache directory and hands the file path and whole
 * seconds to a listener. The single button starts or finishes depending on whether a MediaRecorder
 * exists, and a main-thread tick runs once a second to show the elapsed time and stop at
 * maxlength. Finishing and dismissing both go through stopRecorder, which releases the recorder
 * and notes whether stop failed; only a successful stop reaches the listener. initStatus sets the
 * texts, which the constructor leaves empty.
 */
package net.cylalix.app.eyu.ui.gateway;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * 录音框：按“开始录音”录（AMR），按“完成”或到最长秒数时停，把录音文件和秒数交给监听；
 * 录音中关掉框则丢弃。
 */
public class RecordDialog extends Dialog {

    public interface OnFinishedListener {
        void onFinishedRecord(String audioPath, int time);
    }

    private final TextView status;
    private final Button button;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFinishedListener listener;
    private int maxlength = 60;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    /**
     * Set by stopRecorder when MediaRecorder.stop throws; finishRecord reads it after the recorder
     * is gone.
     */
    private boolean stopFailed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int sec = seconds();
            status.setText("录音中 " + sec + " 秒");
            // With maxlength 60, the tick that sees 60 elapsed seconds finishes the recording, so
            // it lasts about 60 seconds.
            if (sec >= maxlength) {
                finishRecord();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RecordDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        status = new TextView(context);
        root.addView(status);
        button = new Button(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else {
                    finishRecord();
                }
            }
        });
        root.addView(button);
        setContentView(root);
        // Closing the dialog by any route stops the tick and releases the recorder, so no
        // recording keeps running.
        setOnDismissListener(dialog -> stopRecorder());
    }

    public void setOnFinishListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    /** 最长秒数 */
    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    /** 回到未录音的状态 */
    public void initStatus() {
        stopRecorder();
        status.setText("最长 " + maxlength + " 秒");
        button.setText("开始录音");
    }

    private void startRecord() {
        // The timestamp in the name gives each recording its own file.
        file = new File(getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and cleared, so the next press tries again.
            recorder.release();
            recorder = null;
            status.setText("无法录音");
            return;
        }
        // The clock starts after start() succeeds, so the seconds count actual recording time.
        startTime = SystemClock.uptimeMillis();
        button.setText("完成");
        handler.post(tick);
    }

    private void finishRecord() {
        // Seconds are taken before stopping and truncated: 2999 ms gives 2.
        int sec = seconds();
        stopRecorder();
        // dismiss runs the dismiss listener, whose stopRecorder finds the recorder null and leaves
        // stopFailed as it was set just above.
        dismiss();
        if (stopFailed) {
            // A failed stop leaves no usable audio, so the file is removed and the listener is not
            // called.
            file.delete();
            return;
        }
        if (listener != null) {
            listener.onFinishedRecord(file.getAbsolutePath(), sec);
        }
    }

    private int seconds() {
        return (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
    }

    private void stopRecorder() {
        // The tick is removed first, so it cannot call finishRecord after the recorder is gone.
        handler.removeCallbacks(tick);
        if (recorder != null) {
            // The flag is reset only when a recorder exists, so a repeated call keeps the earlier
            // result.
            stopFailed = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 太短，没录下东西
                stopFailed = true;
            }
            recorder.release();
            recorder = null;
        }
    }
}
