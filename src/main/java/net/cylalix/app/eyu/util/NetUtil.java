/*
 * Splits the query part of a URL into a name-to-value map. The text after the first '?' and before
 * any '#' is split on '&', and each pair is split at its first '='. Values are not URL-decoded,
 * pairs without a name or '=' are dropped, and a repeated name keeps its last value: with
 * lowercasing, "p?X=1&y=&X=3&=z#f" gives {x=3, y=""}.
 */
package net.cylalix.app.eyu.util;

import java.util.HashMap;
import java.util.Map;

/** 地址里的参数 */
public class NetUtil {

    /** url 的 ? 后的参数（名字转成小写）；没有 ? 时为空 */
    public static Map<String, String> URLRequest(String url) {
        return parse(url, true);
    }

    /** 同 URLRequest，名字大小写不变 */
    public static Map<String, String> URLRequest2(String url) {
        return parse(url, false);
    }

    private static Map<String, String> parse(String url, boolean lowerCase) {
        Map<String, String> params = new HashMap<>();
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return params;
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = pair.substring(0, eq);
                params.put(lowerCase ? name.toLowerCase() : name, pair.substring(eq + 1));
            }
        }
        return params;
    }
}
