/*
 * Runs the inherited recorder in its upload-resources mode and, when a positive maxLength is
 * given, stops the recording by itself once that many milliseconds have passed.
 */
package net.cylalix.app.eyu.ui.loacl.media.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Chronometer;

import net.cylalix.app.eyu.R;

/**
 * 录像交回打开它的页面：ui.work.VideoRecordActivity 的上传资源方式（UPLOAD_RESOURCES：录好、预览、
 * “下一步”后把 outputFilePath 交回）；录到 maxLength 毫秒（大于 0 时）自己停下。
 */
public class VideoRecordActivity extends net.cylalix.app.eyu.ui.work.VideoRecordActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        // The action is replaced before super.onCreate so the inherited setup already sees it, and
        // copying the intent keeps every extra, maxLength included.
        setIntent(new Intent(getIntent()).setAction("UPLOAD_RESOURCES"));
        super.onCreate(icicle);
        final long maxLength = getIntent().getLongExtra("maxLength", 0);
        if (maxLength > 0) {
            ((Chronometer) findViewById(R.id.chronometer)).setOnChronometerTickListener(chronometer -> {
                // Time is measured from the chronometer base, so with maxLength 30000 the stop
                // happens on the first tick at or after 30 s.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= maxLength) {
                    findViewById(R.id.btn_record).performClick();
                }
            });
        }
    }
}
