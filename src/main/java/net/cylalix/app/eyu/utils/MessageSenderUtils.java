package net.cylalix.app.eyu.utils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/** 发 IM 消息 */
public class MessageSenderUtils {
    private static final MessageSenderUtils INSTANCE = new MessageSenderUtils();

    public interface SendMessageCallBack {
        void onSuccess(TIMMessage message);

        void onFail(int code, String desc);
    }

    public static MessageSenderUtils getInstance() {
        return INSTANCE;
    }

    public void sendMessage(TIMConversation conversation, TIMMessage message, final SendMessageCallBack callBack) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                callBack.onSuccess(msg);
            }
        });
    }
}
