/*
 * Plain mutable holder; the fields default to null or false and nothing is validated.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** 选中的一个接收者：一个组织（班级、区域、学校）或一个人。 */
public class ContactSelectedBean implements Serializable {
    private String id;
    private String name;
    /**
     * Separate from id, so one entry can record both its own id and an organization id.
     */
    private String organizeId;
    private String type;
    /**
     * false by default, so a bean that is never flagged is treated as a person.
     */
    private boolean organize;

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

    public String getOrganizeId() {
        return organizeId;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOrganize() {
        return organize;
    }

    public void setOrganize(boolean organize) {
        this.organize = organize;
    }
}
