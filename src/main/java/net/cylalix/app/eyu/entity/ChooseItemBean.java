/*
 * Mutable node for the send-scope picker. An area node keeps its schools in list, and because list
 * holds the same type, nodes can nest to any depth. choose marks whether this node is ticked.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 发送范围里可选的一项（区域、学校）；区域下的学校在 list 里。 */
public class ChooseItemBean implements Serializable {
    private String id;
    private String name;
    private String orgaid;
    private String organame;
    private String areacode;
    private String type;
    /**
     * Defaults to false, so a new item starts unselected; nothing here passes the flag on to the
     * items in list.
     */
    private boolean choose;
    /**
     * Null until set, so leaf items such as schools may have no list at all; the setter keeps the
     * caller's list reference.
     */
    private ArrayList<ChooseItemBean> list;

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

    public String getOrgaid() {
        return orgaid;
    }

    public void setOrgaid(String orgaid) {
        this.orgaid = orgaid;
    }

    public String getOrganame() {
        return organame;
    }

    public void setOrganame(String organame) {
        this.organame = organame;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public ArrayList<ChooseItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<ChooseItemBean> list) {
        this.list = list;
    }
}
