package net.cylalix.app.eyu.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import android.app.Activity;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 成长记录：extras personId、userType、name、childId（看谁的）。这里显示它们。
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
        text.setText(intent.getStringExtra("name") + " 的成长记录（孩子 " + intent.getStringExtra("childId") + "）");
        setContentView(text);
    }
}
