package net.cylalix.app.eyu.ui.archives;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 学校风采。
 */
public class ArchivesSchoolShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("学校风采");
        setContentView(text);
    }
}
