/*
 * Read-only holder for one plan resource; with no setters, a status or isView that is never filled
 * stays 0, which matches neither the pushed code nor the viewed code.
 */
package net.cylalix.app.eyu.entity;

/**
 * 教学计划里的一个资源：id、名字、推送状态（1 已推送）、家长是否看过（1 看过）。
 */
public class ResourceEntity {

    private String id;
    private String resourceName;
    private int status;
    private int isView;

    public String getId() {
        return id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getStatus() {
        return status;
    }

    public int getIsView() {
        return isView;
    }
}
