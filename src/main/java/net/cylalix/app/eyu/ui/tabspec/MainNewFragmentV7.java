package net.cylalix.app.eyu.ui.tabspec;

import android.app.Activity;
import android.content.Intent;

import net.cylalix.app.eyu.ui.BaseFragment;

/** 首页的页签。它的网页入口都经 enterX5BrowserActivity 打开应用的网页页（ui.gateway.SystemWebActivity）。 */
public class MainNewFragmentV7 extends BaseFragment {

    /** 应用的网页页，按类名打开（它带 JS 桥，由网页入口那部分提供） */
    static final String WEB_PAGE = "net.cylalix.app.eyu.ui.gateway.SystemWebActivity";

    /** 在应用的网页页里打开 url；showTitle 为是否显示网页页的标题栏 */
    public static void enterX5BrowserActivity(Activity activity, String url, boolean showTitle) {
        Intent intent = new Intent();
        intent.setClassName(activity, WEB_PAGE);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        activity.startActivity(intent);
    }
}
