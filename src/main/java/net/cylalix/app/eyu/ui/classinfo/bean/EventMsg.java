package net.cylalix.app.eyu.ui.classinfo.bean;

/**
 * 班级的 EventBus 事件：value 是班级（或联系人），type 是发生的事（0 班徽改了，4 解散，7 改名，11 退班）。
 */
public class EventMsg {

    public Object value;
    public int type;

    public EventMsg(Object value, int type) {
        this.value = value;
        this.type = type;
    }
}
