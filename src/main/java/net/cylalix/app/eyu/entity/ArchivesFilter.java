/*
 * Plain id and name holder with no logic; both fields start as null and nothing checks what
 * callers store.
 */
package net.cylalix.app.eyu.entity;

/**
 * 档案筛选菜单的一项：编号（班级编号或发布人类型）和显示的名字。
 */
public class ArchivesFilter {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
