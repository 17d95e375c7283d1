/*
 * Write-only holder pairing an id and a name with the selected object; object is typed Object so
 * one holder serves either kind of selection.
 */
package net.cylalix.app.eyu.entity;

/**
 * 选中的接收对象（一个班级或一个人）：id、名字和它本身。
 */
public class CommonMember {

    private String id;
    private String name;
    private Object object;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
