/*
 * Null-or-empty test; a string of only spaces counts as not empty.
 */
package com.cylalix.eschoolbag.mobclass.fileselector.utils;

/**
 * 字符串工具
 */
public class TextUtil {

    /**
     * null或空串返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
