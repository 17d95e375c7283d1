/*
 * Right after the base onCreate, hands the page to SimplePage.show with the title 班级.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 班级：显示打开它时带来的参数。 */
public class ClassTempPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "班级");
    }
}
