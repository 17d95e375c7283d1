/*
 * Reports the active build variant by comparing fixed string literals, so each answer is constant;
 * as written, all four return false.
 */
package net.cylalix.app.eyu.utils;

public class AppUtil {
    public static boolean isZjedu() {
        return "zjedu_rline".equals("jxb_rline");
    }

    public static boolean isShanghai() {
        return "shanghai_rline".equals("jxb_rline");
    }

    public static boolean isDiscussApp() {
        return "discuss_rline".equals("jxb_rline");
    }

    public static boolean isZhangjiakou() {
        return "zhangjiakou_rline".equals("jxb_rline");
    }
}
