/*
 * Builds a Bundle whose "broadcast" key holds "refresh_main". Each call returns a new Bundle, so
 * callers may add to it.
 */
package net.cylalix.app.eyu.ui.archives.views;

import android.os.Bundle;

/**
 * 成长档案的小工具。
 */
public class ArchivesUtil {

    /** 让首页刷新（如头像换了）的 EventBus 事件：broadcast = "refresh_main" */
    public static Bundle getRefreshMainBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "refresh_main");
        return bundle;
    }
}
