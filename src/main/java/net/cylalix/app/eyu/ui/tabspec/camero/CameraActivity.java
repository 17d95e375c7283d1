package net.cylalix.app.eyu.ui.tabspec.camero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 拍照：显示打开它时带来的参数。 */
public class CameraActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "拍照");
    }
}
