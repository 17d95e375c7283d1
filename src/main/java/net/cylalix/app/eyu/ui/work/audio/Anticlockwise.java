/*
 * A TextView that counts down whole seconds on the main thread and shows the remainder as mm:ss.
 * initTime or reStart set the count, onResume posts a one-second tick that reposts itself, and
 * onPause or stop remove it. The running flag keeps at most one tick pending. When the count
 * reaches zero, the tick stops and the listener is told once.
 */
package net.cylalix.app.eyu.ui.work.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时（mm:ss）：initTime 设好秒数，reStart 从头倒数，onPause/onResume 暂停和继续，到 0 时
 * 告诉 OnTimeCompleteListener，stop 停下。
 */
public class Anticlockwise extends TextView {

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimeCompleteListener listener;
    private int totalSeconds;
    private int remainSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (remainSeconds > 0) {
                remainSeconds--;
                show();
            }
            // Starting from 0, e.g. initTime(0) then onResume, the first tick skips the decrement
            // and still reports completion.
            if (remainSeconds <= 0) {
                running = false;
                if (listener != null) {
                    listener.onTimeComplete();
                }
            } else {
                // The tick is reposted only while seconds remain, so nothing stays pending after
                // completion.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.listener = listener;
    }

    /** 设好倒数的秒数并显示 */
    public void initTime(int seconds) {
        stop();
        // Negative input becomes 0; 125 seconds shows "02:05".
        totalSeconds = Math.max(0, seconds);
        remainSeconds = totalSeconds;
        show();
    }

    /** 从头倒数 */
    public void reStart() {
        stop();
        remainSeconds = totalSeconds;
        show();
        onResume();
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void onResume() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        onPause();
    }

    private void show() {
        setText(String.format(Locale.CHINA, "%02d:%02d", remainSeconds / 60, remainSeconds % 60));
    }
}
