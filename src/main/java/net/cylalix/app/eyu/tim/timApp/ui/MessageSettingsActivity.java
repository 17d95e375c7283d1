/*
 * Shows a simple page for one message type. enterIn passes the type as an int extra, and onCreate
 * fills the generic simple-page layout with a fixed title and the type number, with the left
 * button closing the page.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** 一类消息（type）的设置页。 */
public class MessageSettingsActivity extends BaseActivity {

    public static void enterIn(Context context, int type) {
        Intent intent = new Intent(context, MessageSettingsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.title)).setText("消息设置");
        ((TextView) findViewById(R.id.content)).setText("消息类型 " + getIntent().getIntExtra("type", 0));
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
