package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 旧的登录页（帐号在别处登录、本机下线后打开）。
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("登录");
        setContentView(text);
    }
}
