/*
 * Strips a prefix or suffix only when it is present, e.g. removeEnd("a.mp3", ".mp3") gives "a"; a
 * null str is returned as is, and a null or empty remove leaves str unchanged.
 */
package net.cylalix.app.eyu.util;

/** 字符串工具 */
public class StringUtils {

    /** 去掉开头的 remove（有的话） */
    public static String removeStart(String str, String remove) {
        return str != null && remove != null && !remove.isEmpty() && str.startsWith(remove) ? str.substring(remove.length()) : str;
    }

    /** 去掉结尾的 remove（有的话） */
    public static String removeEnd(String str, String remove) {
        return str != null && remove != null && !remove.isEmpty() && str.endsWith(remove) ? str.substring(0, str.length() - remove.length()) : str;
    }
}
