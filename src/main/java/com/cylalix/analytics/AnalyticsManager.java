/*
 * Appends each tracked event to a shared list and logs it.
 */
package com.cylalix.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 行为统计：记下每个事件（名称和属性），写进日志。 */
public class AnalyticsManager {

    /** 记下的事件，先后为序 */
    public static final List<Map<String, String>> events = new ArrayList<>();

    public static synchronized void track(String event, AnalyticsInfo info) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("event", event);
        if (info != null) {
            // Copied, so later changes to info leave the recorded event alone; a property named
            // event replaces the event name.
            e.putAll(info.getProperties());
        }
        events.add(e);
        Log.i("Analytics", e.toString());
    }
}
