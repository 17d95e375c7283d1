/*
 * A home tab fragment whose static helper opens SystemWebActivity with a url and a showTitle flag
 * as extras.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.app.Activity;
import android.content.Intent;

import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.gateway.SystemWebActivity;

/** 首页的页签。它的网页入口都经 enterX5BrowserActivity 打开应用的网页页（ui.gateway.SystemWebActivity）。 */
public class MainNewFragmentV7 extends BaseFragment {

    /** 在应用的网页页里打开 url；showTitle 为是否显示网页页的标题栏 */
    public static void enterX5BrowserActivity(Activity activity, String url, boolean showTitle) {
        // The helper starts from the given activity, so it needs no fragment instance and can be
        // called statically.
        Intent intent = new Intent(activity, SystemWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        activity.startActivity(intent);
    }
}
