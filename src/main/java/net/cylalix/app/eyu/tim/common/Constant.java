package net.cylalix.app.eyu.tim.common;

/** IM 的常量 */
public class Constant {

    /** 消息的方向 */
    public enum MsgWay {
        SEND, RECEIVE
    }
}
