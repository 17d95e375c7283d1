/*
 * Shows the class name of the JyUser passed as the serializable extra "jyUser", in one TextView
 * padded by 16dp converted to pixels for the screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.entity.JyUser;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 所在班级和任教学科：extra jyUser 是用户。这里显示用户的班级。
 */
public class ClassSubjectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The cast returns null when the extra is absent, which is why the text below guards
        // against a null user.
        JyUser user = (JyUser) intent.getSerializableExtra("jyUser");
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // A missing user leaves only the label, with no class name after it.
        text.setText("我的班级：" + (user == null ? "" : user.getClassname()));
        setContentView(text);
    }
}
