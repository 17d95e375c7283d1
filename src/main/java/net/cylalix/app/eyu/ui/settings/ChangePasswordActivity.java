package net.cylalix.app.eyu.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 设新密码：extra pwd 是已核对过的旧密码（资料页核对后打开）。这里显示要改密码的账号已核对。
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("设置新密码" + (intent.getStringExtra("pwd") == null ? "" : "（旧密码已核对）"));
        setContentView(text);
    }
}
