/*
 * Opens from a message with an id extra, and shows its screen through SimplePage.show with the
 * guidance-detail title.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 导学详情：显示打开它时带来的参数。 */
public class WorkGuidanceDetailActivity extends BaseActivity {

    public static void launchFromMessage(Context context, String id) {
        // The id is passed as given; this helper sets no other extra.
        context.startActivity(new Intent(context, WorkGuidanceDetailActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "导学详情");
    }
}
