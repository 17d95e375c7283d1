/*
 * Shows an About page made of a single TextView with the page title, padded by 16dp converted to
 * pixels for the screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 关于（设置页的"关于"一行打开）。
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16dp is multiplied by the screen density and truncated, giving 32px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("关于");
        setContentView(text);
    }
}
