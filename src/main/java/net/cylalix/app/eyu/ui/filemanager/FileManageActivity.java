package net.cylalix.app.eyu.ui.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 选择文件：显示打开它时带来的参数。 */
public class FileManageActivity extends BaseActivity {

    public static void launchForResult(Activity activity, int requestCode, String type) {
        activity.startActivityForResult(new Intent(activity, FileManageActivity.class).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "选择文件");
    }
}
