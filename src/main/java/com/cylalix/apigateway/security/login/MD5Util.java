/*
 * Passes the string to MD5.getMD5String and returns its result unchanged.
 */
package com.cylalix.apigateway.security.login;

import net.cylalix.app.eyu.utils.MD5;

/**
 * 网关登录模块的 MD5 摘要（小写十六进制）。
 */
public class MD5Util {

    public static String getMD5(String s) {
        return MD5.getMD5String(s);
    }
}
