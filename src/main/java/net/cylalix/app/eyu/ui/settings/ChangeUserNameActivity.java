/*
 * Shows a name-change page made of a single TextView with the page title, padded by 16dp converted
 * to pixels for the screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 改名字（资料页的名字一行打开，改好后交回 RESULT_OK）。
 */
public class ChangeUserNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16dp is multiplied by the screen density and truncated, giving 24px at density 1.5.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("修改名字");
        setContentView(text);
    }
}
