/*
 * Opens a group-creation page with a class id, type, optional group name, preselected contacts and
 * an entry point. A shared link can also be passed in. Both launchers build the same intent
 * through one helper, so the extra keys live in one place, and enterFromShare only adds "link" on
 * top. onCreate shows a simple page with a back button, and its body names the shared link when
 * there is one.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.classinfo.bean.LinkBean;

/**
 * 建群页（type CREATE_GROUP_TYPE_FOR_MESSAGE：消息里发起的群聊）：在班级 classId 里选人建群，可带群名、
 * 已选的人；从分享来的（enterFromShare）建好后把链接 link 发到群里。
 */
public class ClassCreateOftenGroupActivity extends BaseActivity {

    public static final int CREATE_GROUP_TYPE_FOR_MESSAGE = 1;

    public static void enterIn(Context context, String classId, int type, String groupName,
                               ArrayList<Contact> members, int from) {
        context.startActivity(intent(context, classId, type, groupName, members, from));
    }

    public static void enterFromShare(Context context, String classId, int type, String groupName,
                                      ArrayList<Contact> members, int from, LinkBean link) {
        Intent intent = intent(context, classId, type, groupName, members, from);
        intent.putExtra("link", link);
        context.startActivity(intent);
    }

    /**
     * members goes in as a Serializable ArrayList, so every Contact in it must be serializable, or
     * writing the intent fails at runtime.
     */
    private static Intent intent(Context context, String classId, int type, String groupName,
                                 ArrayList<Contact> members, int from) {
        Intent intent = new Intent(context, ClassCreateOftenGroupActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("type", type);
        intent.putExtra("groupName", groupName);
        intent.putExtra("members", members);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.title)).setText("发起群聊");
        // The link is null when the page is opened through enterIn, so the body stays empty.
        // Through enterFromShare it reads 分享： followed by the link's title.
        LinkBean link = (LinkBean) getIntent().getSerializableExtra("link");
        ((TextView) findViewById(R.id.content)).setText(link == null ? "" : "分享：" + link.getLink_title());
        // The back button only closes the page; no result is set.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
