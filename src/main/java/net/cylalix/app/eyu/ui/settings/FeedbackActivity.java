/*
 * Builds no layout of its own and hands the activity and the feedback title to SimplePage.show.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 意见反馈：显示打开它时带来的参数。 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "意见反馈");
    }
}
