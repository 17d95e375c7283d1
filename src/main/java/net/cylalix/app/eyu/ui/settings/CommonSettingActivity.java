/*
 * Shows a general-settings page made of a single TextView with the page title, padded by 16dp
 * converted to pixels for the screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 通用设置（设置页的"通用"一行打开）。
 */
public class CommonSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16dp is multiplied by the screen density and truncated, giving 16px at density 1.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("通用设置");
        setContentView(text);
    }
}
