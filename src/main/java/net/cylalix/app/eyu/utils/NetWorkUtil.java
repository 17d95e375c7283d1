package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetWorkUtil {

    /** 没有网络 */
    private static final int NETWORK_NONE = -1;
    /** 手机网络（流量） */
    private static final int NETWORK_MOBILE = 0;
    /** 无线局域网等不计流量的网络 */
    private static final int NETWORK_WIFI = 1;

    /** 有连上的网络 */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 当前网络：NETWORK_NONE、NETWORK_MOBILE 或 NETWORK_WIFI */
    public static int networkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
