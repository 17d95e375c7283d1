/*
 * Shows the child's name and id from the launching intent in a single padded TextView built in
 * code, with no layout resource.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 孩子的资料：extras userId（孩子的编号）、name（名字）。这里显示它们。
 */
public class EditChildActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        // Converts 16dp to pixels; at a density of 2.0 this gives 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // A missing extra is concatenated as the text null.
        text.setText(intent.getStringExtra("name") + "（" + intent.getStringExtra("userId") + "）");
        setContentView(text);
    }
}
