/*
 * Opens a friends page through launch with the extras "id" and "name". onCreate builds nothing
 * itself and passes a title to SimplePage.show.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 好友：显示打开它时带来的参数。 */
public class SpatialFriendsActivity extends BaseActivity {

    public static void launch(Context context, String id, String name) {
        // Both extras are put even when they are null, so the opened page always has the keys.
        context.startActivity(new Intent(context, SpatialFriendsActivity.class).putExtra("id", id).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "好友");
    }
}
