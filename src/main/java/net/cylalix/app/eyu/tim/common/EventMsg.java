package net.cylalix.app.eyu.tim.common;

/**
 * 消息模块的 EventBus 事件：msg 是事件名（如 confirm_notice_callback、group_member_change），
 * value 是它带的数据（通知编号、打卡结果的表、群编号等，可为 null）。
 */
public class EventMsg {

    public Object value;
    public String msg;

    public EventMsg(Object value, String msg) {
        this.value = value;
        this.msg = msg;
    }
}
