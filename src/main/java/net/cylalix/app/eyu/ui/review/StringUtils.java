package net.cylalix.app.eyu.ui.review;

/**
 * 文字的判断。
 */
public class StringUtils {

    /** 不是 null 也不是 "" */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
