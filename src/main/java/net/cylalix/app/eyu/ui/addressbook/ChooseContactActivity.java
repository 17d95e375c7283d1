package net.cylalix.app.eyu.ui.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 最近联系人：显示打开它时带来的参数。 */
public class ChooseContactActivity extends BaseActivity {

    public static void launchForResult(Activity activity, boolean recently, boolean discuss) {
        activity.startActivityForResult(new Intent(activity, ChooseContactActivity.class)
                .putExtra("recently", recently).putExtra("discuss", discuss), 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "最近联系人");
    }
}
