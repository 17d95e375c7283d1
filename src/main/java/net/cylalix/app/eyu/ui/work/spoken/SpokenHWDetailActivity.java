/*
 * Opens the spoken-homework page and, on creation, shows it through SimplePage under the
 * spoken-homework title. Four static launchers start it with an "id" extra. Depending on the entry
 * point, they add "personId", a NewHomeWorkItem under "item", or both.
 */
package net.cylalix.app.eyu.ui.work.spoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;
import net.cylalix.app.eyu.ui.work.bean.NewHomeWorkItem;

/** 口语作业：显示打开它时带来的参数。 */
public class SpokenHWDetailActivity extends BaseActivity {

    public static void launchFromMessage(Context context, String id) {
        context.startActivity(new Intent(context, SpokenHWDetailActivity.class).putExtra("id", id));
    }

    public static void launchWebView(Context context, String id, String personId) {
        context.startActivity(new Intent(context, SpokenHWDetailActivity.class).putExtra("id", id).putExtra("personId", personId));
    }

    /**
     * personId is read from the given user, which must not be null; the item travels as a
     * Serializable extra.
     */
    public static void launchFromStudent(BaseActivity activity, JyUser user, String id, NewHomeWorkItem item) {
        activity.startActivity(new Intent(activity, SpokenHWDetailActivity.class).putExtra("id", id)
                .putExtra("personId", user.getPersonid()).putExtra("item", item));
    }

    /**
     * Carries the id and the item, with no personId.
     */
    public static void launch(Context context, String id, NewHomeWorkItem item) {
        context.startActivity(new Intent(context, SpokenHWDetailActivity.class).putExtra("id", id).putExtra("item", item));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "口语作业");
    }
}
