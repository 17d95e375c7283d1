/*
 * Opens a customer-service page that only shows the app id and app name it was started with.
 */
package net.cylalix.app.eyu.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 客服：显示打开它时带来的参数。 */
public class ReplyNofityActivity extends BaseActivity {

    public static void launchSelf(Context context, String appId, String appName) {
        // The extras are read by their keys appId and appName, so these names must match what is
        // read on the other side.
        context.startActivity(new Intent(context, ReplyNofityActivity.class)
                .putExtra("appId", appId).putExtra("appName", appName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "客服");
    }
}
