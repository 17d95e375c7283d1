package net.cylalix.app.eyu.ui.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 选择文件：显示打开它时带来的参数。 */
public class FileManageActivityV6 extends BaseActivity {

    public static void launchForResult(Activity activity, int limit, long maxSize, String type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileManageActivityV6.class)
                .putExtra("limit", limit).putExtra("maxSize", maxSize).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "选择文件");
    }
}
