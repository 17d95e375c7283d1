/*
 * Builds a message for an app's customer service account. Callers fill the fields through setters;
 * sendMsg then turns the whole bean into JSON, sends it through MessageSenderUtils and reports the
 * result through OnSent.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import net.cylalix.app.eyu.tim.common.Constant;
import net.cylalix.app.eyu.utils.MessageSenderUtils;

import java.io.Serializable;

/** 发给客服（应用 appId 的客服号）的一条消息：类型、消息类型、内容（JSON）、发送人。 */
public class CustomServerBean implements Serializable {

    /** 客服号的 IM 编号的开头，后接应用 id */
    public static final String SERVER_PREFIX = "custom_server_";

    public interface OnSent {
        void onSent(TIMMessage msg);
    }

    /**
     * These fields have setters only; Gson reads them by reflection when sendMsg serializes the
     * bean.
     */
    private String fromId;
    private String fromName;
    private String content;
    private int type;
    private String appId;
    private int msgType;
    private Constant.MsgWay fromOrTo;

    /** 把 bean 作为自定义消息发给应用的客服号；发出后回调（失败时 msg 为 null） */
    public static void sendMsg(CustomServerBean bean, final OnSent onSent) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // Every non-static field that is not null goes into the JSON, int fields included, and
        // fromOrTo is written as its enum name, such as SEND. String.getBytes() uses the platform
        // default charset, which is UTF-8 on Android.
        elem.setData(new Gson().toJson(bean).getBytes());
        message.addElement(elem);
        // The peer id is the prefix plus appId; if appId was never set, the concatenation gives
        // custom_server_null.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, SERVER_PREFIX + bean.appId);
        MessageSenderUtils.getInstance().sendMessage(conversation, message, new MessageSenderUtils.SendMessageCallBack() {
            @Override
            public void onSuccess(TIMMessage msg) {
                onSent.onSent(msg);
            }

            @Override
            public void onFail(int code, String desc) {
                // The failure code and text are dropped, so callers see only a null message.
                onSent.onSent(null);
            }
        });
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setFromOrTo(Constant.MsgWay fromOrTo) {
        this.fromOrTo = fromOrTo;
    }
}
