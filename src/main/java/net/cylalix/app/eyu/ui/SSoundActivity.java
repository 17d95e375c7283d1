/*
 * Opens a placeholder page titled for speaking practice that lists its intent extras; enterIn
 * starts it with an int "type" extra, which the page shows as "type = n".
 */
package net.cylalix.app.eyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** 口语练习：显示打开它时带来的参数。 */
public class SSoundActivity extends BaseActivity {

    public static void enterIn(Context context, int type) {
        context.startActivity(new Intent(context, SSoundActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "口语练习");
    }
}
