/*
 * Each enum constant pairs the address text to find with the gateway text that replaces it, both
 * read through getKey and getValue.
 */
package net.cylalix.app.eyu.util;

/**
 * 个人空间接口走开放网关时的地址改写规则：地址里的 key（如 index.php?r=api/…）换成网关的 value。
 * 规则随用到它们的空间页面加入。
 */
public enum UrlReplaceRules {
    ;

    private final String key;
    private final String value;

    UrlReplaceRules(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
