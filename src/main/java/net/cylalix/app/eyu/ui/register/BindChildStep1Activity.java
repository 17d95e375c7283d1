/*
 * Shows a single text view with equal padding on every side as the whole screen, and launchSelf
 * starts it from any activity with an explicit intent that carries no extras.
 */
package net.cylalix.app.eyu.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import android.app.Activity;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 绑定孩子的第一步（launchSelf 打开）。
 */
public class BindChildStep1Activity extends BaseActivity {

    public static void launchSelf(Activity activity) {
        activity.startActivity(new Intent(activity, BindChildStep1Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16 dp to pixels by the screen density, e.g. density 2.0 gives 32 px of padding
        // on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("绑定孩子");
        setContentView(text);
    }
}
