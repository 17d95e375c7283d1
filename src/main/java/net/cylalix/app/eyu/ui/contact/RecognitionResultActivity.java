/*
 * Shows the recognised speech, passed as the key extra, under a fixed title on the shared
 * simple-page layout; the left button only closes the page.
 */
package net.cylalix.app.eyu.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** 语音搜索的结果页：搜的是说出的话（key）。 */
public class RecognitionResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.title)).setText("搜索结果");
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("key"));
        // No result is set, so the caller gets nothing back when this closes.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
