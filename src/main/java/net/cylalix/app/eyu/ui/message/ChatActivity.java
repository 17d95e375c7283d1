/*
 * Shows a minimal chat page on the shared simple-page layout. The title gets chatName, and the
 * body gets a 单聊 or 群聊 label followed by chatId.
 */
package net.cylalix.app.eyu.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 聊天页：和 chatId（chatName）的单聊，isGroup 为 1 时是群 chatId 的群聊；标题是对方的名字。
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        // Any isGroup value other than 1 gives a one-to-one chat, including a missing extra, which
        // reads as 0.
        boolean group = getIntent().getIntExtra("isGroup", 0) == 1;
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("chatName"));
        ((TextView) findViewById(R.id.content)).setText((group ? "群聊 " : "单聊 ") + getIntent().getStringExtra("chatId"));
        // The left button only closes the page and sends nothing back.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
