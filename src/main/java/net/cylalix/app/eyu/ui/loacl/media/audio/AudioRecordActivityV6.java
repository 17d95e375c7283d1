package net.cylalix.app.eyu.ui.loacl.media.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;
import net.cylalix.app.eyu.ui.loacl.media.audio.Mp3Bean;

/** 录音：显示打开它时带来的参数。 */
public class AudioRecordActivityV6 extends BaseActivity {

    public static void enter(Activity activity, int maxRecordTime, boolean isCanSelectAudio) {
        activity.startActivityForResult(new Intent(activity, AudioRecordActivityV6.class)
                .putExtra("maxRecordTime", maxRecordTime).putExtra("isCanSelectAudio", isCanSelectAudio), 1007);
    }

    public static void enterIn(Context context, ArrayList<Mp3Bean> mp3Beans) {
        context.startActivity(new Intent(context, AudioRecordActivityV6.class).putExtra("mp3Beans", mp3Beans));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "录音");
    }
}
