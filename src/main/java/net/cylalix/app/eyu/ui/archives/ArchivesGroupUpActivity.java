package net.cylalix.app.eyu.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import android.app.Activity;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 成长记录：extras personId、userType、name、childId（看谁的）。这里显示它们；没带（加号菜单、档案页打开）
 * 就是登录用户自己的。
 */
public class ArchivesGroupUpActivity extends BaseActivity {

    public static void launch(Activity activity, String personId, String userType, String name, String childId) {
        activity.startActivity(new Intent(activity, ArchivesGroupUpActivity.class).putExtra("personId", personId)
                .putExtra("userType", userType).putExtra("name", name).putExtra("childId", childId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        String name = intent.hasExtra("name") ? intent.getStringExtra("name") : EyuApplication.I.getJyUser().getName();
        String childId = intent.getStringExtra("childId");
        text.setText(name + " 的成长记录" + (TextUtils.isEmpty(childId) ? "" : "（孩子 " + childId + "）"));
        setContentView(text);
    }
}
