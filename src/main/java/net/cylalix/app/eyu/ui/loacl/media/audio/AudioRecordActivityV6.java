/*
 * Adds two ways to open the recording screen: one started for a result, and one plain start that
 * carries recordings to play. In the first case it keeps the inherited recorder. When a positive
 * limit is given, it also watches each chronometer tick and presses the finish button once the
 * shown time reaches that limit.
 */
package net.cylalix.app.eyu.ui.loacl.media.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Chronometer;
import java.util.ArrayList;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.SimplePage;
import net.cylalix.app.eyu.ui.work.AudioRecordActivity;
import net.cylalix.app.eyu.ui.loacl.media.audio.Mp3Bean;

/**
 * 录音交回打开它的页面：ui.work.AudioRecordActivity 的录音（开始、暂停、继续、完成），录到 maxRecordTime
 * 秒（大于 0 时）自己完成；录好的文件路径作为 musicUrls（String）交回。带 mp3Beans 打开（放录音）时显示
 * 打开它时带来的参数。
 */
public class AudioRecordActivityV6 extends AudioRecordActivity {

    public static void enter(Activity activity, int maxRecordTime, boolean isCanSelectAudio) {
        // The caller's onActivityResult sees request code 1007, which is how it tells this result
        // apart.
        activity.startActivityForResult(new Intent(activity, AudioRecordActivityV6.class)
                .putExtra("maxRecordTime", maxRecordTime).putExtra("isCanSelectAudio", isCanSelectAudio), 1007);
    }

    public static void enterIn(Context context, ArrayList<Mp3Bean> mp3Beans) {
        context.startActivity(new Intent(context, AudioRecordActivityV6.class).putExtra("mp3Beans", mp3Beans));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The playback case returns here, so no auto-finish listener is ever attached for it.
        if (getIntent().hasExtra("mp3Beans")) {
            SimplePage.show(this, "录音");
            return;
        }
        final int maxRecordTime = getIntent().getIntExtra("maxRecordTime", 0);
        // A missing extra reads as 0, and then no limit is applied.
        if (maxRecordTime > 0) {
            ((Chronometer) findViewById(R.id.audio_chronometer)).setOnChronometerTickListener(chronometer -> {
                // The limit is compared with the whole seconds read from the chronometer's
                // displayed text, not with a measured clock.
                if (convertStrTimeToSeconds(chronometer.getText().toString()) >= maxRecordTime) {
                    // performClick runs the finish button's own handler, the same path as a user
                    // tap.
                    findViewById(R.id.finishBtn).performClick();
                }
            });
        }
    }
}
