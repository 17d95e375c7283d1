/*
 * Shows the StudentId and PaperId extras from the launching intent as plain text, with no layout
 * resource.
 */
package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 学生一套检测题的分析（交卷后打开）：学生和题包。
 */
public class ExamAnalyzeDetailStudentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // A missing extra appears as null in the text.
        text.setText("检测分析\n学生：" + getIntent().getStringExtra("StudentId")
                + "\n题包：" + getIntent().getStringExtra("PaperId"));
        setContentView(text);
    }
}
