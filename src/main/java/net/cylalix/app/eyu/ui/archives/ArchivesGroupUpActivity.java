package net.cylalix.app.eyu.ui.archives;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 成长档案。
 */
public class ArchivesGroupUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("成长档案");
        setContentView(text);
    }
}
