package net.cylalix.app.eyu.tim.timApp.model;

/** 讨论数据变了的 EventBus 事件：type 是哪种变化（如 data_delete_finish2），groupId 是讨论的群编号。 */
public class NotifyBean {

    public String type;
    public String groupId;

    public NotifyBean(String type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }
}
