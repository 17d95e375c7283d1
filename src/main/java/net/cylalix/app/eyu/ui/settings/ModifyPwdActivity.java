/*
 * Shows a change-password page made of a single TextView with the page title, padded by 16dp
 * converted to pixels for the screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 修改密码（设置页的"修改密码"一行打开）。
 */
public class ModifyPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // 16dp is multiplied by the screen density and truncated, giving 32px at density 2.0.
        text.setPadding(pad, pad, pad, pad);
        text.setText("修改密码");
        setContentView(text);
    }
}
