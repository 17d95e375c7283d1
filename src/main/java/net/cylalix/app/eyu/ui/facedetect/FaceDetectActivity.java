package net.cylalix.app.eyu.ui.facedetect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 人脸采集：显示打开它时带来的参数。 */
public class FaceDetectActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FaceDetectActivity.class), 666);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "人脸采集");
    }
}
