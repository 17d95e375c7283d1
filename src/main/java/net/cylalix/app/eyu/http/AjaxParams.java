/*
 * Keeps parameters in insertion order. put drops any pair whose key or value is null, and a
 * repeated key replaces the earlier value.
 */
package net.cylalix.app.eyu.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * FinalHttp 请求的键值参数。
 */
public class AjaxParams {

    final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
