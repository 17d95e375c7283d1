/*
 * Shows a textbook page made of a single TextView with the page title, padded by 16dp converted to
 * pixels for the screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 我的教材（资料页的教材一行打开）。
 */
public class TeachMaterialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // 16dp is multiplied by the screen density and truncated, giving 48px at density 3.0.
        text.setPadding(pad, pad, pad, pad);
        text.setText("我的教材");
        setContentView(text);
    }
}
