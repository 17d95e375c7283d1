/*
 * Opens a preview page that only shows the extras it was started with, which launch packs into the
 * intent.
 */
package net.cylalix.app.eyu.ui.imagepreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 图片预览：显示打开它时带来的参数。 */
public class GraffitiImagePreviewActivity extends BaseActivity {

    public static void launch(Context context, String imagePathList, int index) {
        // The image list is one String, not an array, and it goes in under the key imagePathList
        // with the position under index.
        context.startActivity(new Intent(context, GraffitiImagePreviewActivity.class)
                .putExtra("imagePathList", imagePathList).putExtra("index", index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SimplePage.show supplies the whole page, titled 图片预览.
        SimplePage.show(this, "图片预览");
    }
}
