package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的操作事件：班级页里的操作记在事件 class_event 下，首页（我的）里的记在 home_event 下，操作名为标签。
 */
public class UmengEvent {

    public static void addClassEvent(Context context, String action) {
        MobclickAgent.onEvent(context, "class_event", action);
    }

    public static void addHomeEvent(Context context, String action) {
        MobclickAgent.onEvent(context, "home_event", action);
    }
}
