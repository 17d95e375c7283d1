/*
 * Fills an activity with a generic layout: a title, the intent's extras as "key = value" lines,
 * and a left button that finishes the activity. Call it in place of setContentView.
 */
package net.cylalix.app.eyu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * 只打开、还没有内容的页面：标题，下面逐行列出打开它时带来的参数（名 = 值），左上角返回。
 */
public class SimplePage {

    public static void show(final Activity activity, String title) {
        activity.setContentView(R.layout.activity_simple_page);
        ((TextView) activity.findViewById(R.id.title)).setText(title);
        StringBuilder text = new StringBuilder();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra gives one line, for example "type = 2"; a null value prints as
                // "null", and the trailing newline is trimmed when the text is set.
                text.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) activity.findViewById(R.id.content)).setText(text.toString().trim());
        activity.findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
