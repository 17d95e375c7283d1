package net.cylalix.app.eyu.ui.addressbook;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 我的二维码（资料页的二维码一行打开）。这里显示用户的名字和编号。
 */
public class MyQrCodeInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JyUser user = EyuApplication.I.getJyUser();
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("我的二维码：" + user.getName() + "（" + user.getPersonid() + "）");
        setContentView(text);
    }
}
