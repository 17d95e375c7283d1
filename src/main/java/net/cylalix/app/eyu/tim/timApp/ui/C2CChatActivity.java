/*
 * navToChat opens the chat with the target's identify and name as extras, and onCreate hands this
 * activity and the chat title to SimplePage.show for display.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 聊天：显示打开它时带来的参数。 */
public class C2CChatActivity extends BaseActivity {

    /**
     * The extra keys identify and name are the contract that any reader of this intent must use.
     */
    public static void navToChat(Context context, String identify, String name) {
        context.startActivity(new Intent(context, C2CChatActivity.class)
                .putExtra("identify", identify).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "聊天");
    }
}
