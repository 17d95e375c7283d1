package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 上传音频：显示打开它时带来的参数。 */
public class UploadAudioFrequencyActivity extends BaseActivity {

    public static void launchSelf(Activity activity) {
        activity.startActivity(new Intent(activity, UploadAudioFrequencyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "上传音频");
    }
}
