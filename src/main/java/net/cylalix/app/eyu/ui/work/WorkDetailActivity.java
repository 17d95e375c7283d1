/*
 * Opens from a message with id and from extras, and shows its screen through SimplePage.show with
 * the homework-detail title.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 作业详情：显示打开它时带来的参数。 */
public class WorkDetailActivity extends BaseActivity {

    public static void launchFromMessage(Context context, String id, String from) {
        // Both values are passed as given, null included.
        context.startActivity(new Intent(context, WorkDetailActivity.class).putExtra("id", id).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "作业详情");
    }
}
