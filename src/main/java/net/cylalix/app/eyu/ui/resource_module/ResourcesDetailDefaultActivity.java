/*
 * Opens a resource detail screen. Both launchers put the resource under the extra "resource" and a
 * source number under "from". onCreate then hands the page to SimplePage.show with a fixed title.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/** 资源详情：显示打开它时带来的参数。 */
public class ResourcesDetailDefaultActivity extends BaseActivity {

    public static void launchActivity(Context context, ResourcesBean resource) {
        // The short launcher passes 0 as from.
        launchActivity(context, resource, 0);
    }

    public static void launchActivity(Context context, ResourcesBean resource, int from) {
        context.startActivity(new Intent(context, ResourcesDetailDefaultActivity.class)
                .putExtra("resource", resource).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "资源详情");
    }
}
