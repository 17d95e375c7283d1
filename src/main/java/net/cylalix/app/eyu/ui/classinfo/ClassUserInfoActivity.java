/*
 * Opens a profile page for one person. The launch extras carry the person id, a platform code and
 * a talent flag. onCreate shows the person id as the page body and closes on back.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** 班级里一个人的资料页：用户 personId（loginPlatformCode 平台的；isTalent 为别的平台的人）。 */
public class ClassUserInfoActivity extends BaseActivity {

    /**
     * Short form: the platform code extra is stored as null and isTalent as false.
     */
    public static void enterIn(Context context, String personId) {
        enterIn(context, personId, null, false);
    }

    /**
     * Each extra is always put, even when null, so a reader sees the key either way.
     */
    public static void enterIn(Context context, String personId, String loginPlatformCode, boolean isTalent) {
        Intent intent = new Intent(context, ClassUserInfoActivity.class);
        intent.putExtra("personId", personId);
        intent.putExtra("loginPlatformCode", loginPlatformCode);
        intent.putExtra("isTalent", isTalent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing personId extra shows as empty text, since TextView.setText accepts null.
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.title)).setText("个人资料");
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("personId"));
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
