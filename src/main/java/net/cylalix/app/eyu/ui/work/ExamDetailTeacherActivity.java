/*
 * Hands its whole screen to SimplePage.show with the exam-detail title after the base setup.
 */
package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 考试详情：显示打开它时带来的参数。 */
public class ExamDetailTeacherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "考试详情");
    }
}
