/*
 * Collects the properties of one event through chained calls into an insertion-ordered map, which
 * AnalyticsManager.track copies into the recorded event.
 */
package com.cylalix.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** 一个统计事件的属性：对象（类型、id、名称）和其他键值。 */
public class AnalyticsInfo {
    private final Map<String, String> properties = new LinkedHashMap<>();

    /** 事件的对象：类型 type，id，可带名称 */
    public AnalyticsInfo putObject(String type, String... idAndName) {
        properties.put("object_type", type);
        // Id and name are optional: putObject(type) sets only the type, and arguments after the
        // second are ignored.
        if (idAndName.length > 0) {
            properties.put("object_id", idAndName[0]);
        }
        if (idAndName.length > 1) {
            properties.put("object_name", idAndName[1]);
        }
        return this;
    }

    /** 事件的对象是一条评论 */
    public AnalyticsInfo putCommentObject() {
        properties.put("object_type", "Comment");
        return this;
    }

    public AnalyticsInfo put(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public AnalyticsInfo bulid() {
        return this;
    }

    /**
     * Hands out the live map, not a copy.
     */
    public Map<String, String> getProperties() {
        return properties;
    }
}
