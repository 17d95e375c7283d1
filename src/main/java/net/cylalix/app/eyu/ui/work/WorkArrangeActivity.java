/*
 * Hands its whole screen to SimplePage.show with the assign-homework title after the base setup.
 */
package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 布置作业：显示打开它时带来的参数。 */
public class WorkArrangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "布置作业");
    }
}
