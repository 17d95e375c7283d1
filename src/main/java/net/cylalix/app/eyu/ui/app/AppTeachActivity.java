package net.cylalix.app.eyu.ui.app;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 教学方法。
 */
public class AppTeachActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("教学方法");
        setContentView(text);
    }
}
