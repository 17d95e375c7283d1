/*
 * Two mutable static flags shared across the process; both start false and nothing here sets them.
 */
package net.cylalix.app.eyu.config;

/**
 * 应用的全局状态：用户有没有关联的孩子，孩子列表是否已取过。
 */
public class AppConfigs {

    public static boolean hasChild;
    public static boolean hasUpdate;
}
