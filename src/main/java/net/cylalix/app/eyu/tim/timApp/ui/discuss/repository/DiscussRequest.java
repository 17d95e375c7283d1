/*
 * Each request object wraps one record and its target group. request stamps and stores the record
 * before sending, so it exists locally as sending at once. The IM callback then moves it to sent
 * or failed and notifies the listener. The record is changed in place, so the caller sees each
 * state change on its own instance.
 */
package net.cylalix.app.eyu.tim.timApp.ui.discuss.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.Charset;

import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;

/**
 * 在班级讨论里发一条发言：先存入本地（发送中），再作为 IM 自定义消息（发言的 JSON）发到讨论的群，
 * 发出后记为已发出（带序号），失败记为发送失败，结果交给 Listener（IM 的错误码和说明）。
 */
public class DiscussRequest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String identify;
    private final String discussName;
    private final DiscussChatRecord record;

    /** 发送的结果，在主线程上 */
    public interface Listener {
        void fail(int code, String errorText);

        void success(DiscussChatRecord record);
    }

    /** identify 是讨论的 IM 群编号，discussName 是讨论的名字（消息提示里用） */
    public DiscussRequest(Context context, String identify, String discussName, DiscussChatRecord record) {
        this.identify = identify;
        this.discussName = discussName;
        this.record = record;
    }

    public void request(final Listener listener) {
        // A time that is already set is kept; only 0 is replaced by the current time.
        if (record.getTime() == 0) {
            record.setTime(System.currentTimeMillis());
        }
        record.setDiscussId(identify);
        record.setState(DiscussChatRecord.STATE_SENDING);
        // Stored before the send, so the record exists as sending even if the send never returns.
        DiscussDbOperate.add(record);

        TIMCustomElem elem = new TIMCustomElem();
        // The whole record, with its state still sending, is serialized to JSON and carried as
        // UTF-8 bytes in the custom element's data.
        elem.setData(new Gson().toJson(record).getBytes(UTF8));
        // The description is the notification text: the discussion name and a full-width colon
        // when a name exists, then the summary; name A, sender B and content hi give A：B：hi.
        elem.setDesc((TextUtils.isEmpty(discussName) ? "" : discussName + "：") + summary());
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // The conversation is looked up as a group by the discussion id.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, identify);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the stored row is kept but marked failed, and then the SDK's code and
                // text go to the listener.
                record.setState(DiscussChatRecord.STATE_FAILED);
                DiscussDbOperate.update(record);
                listener.fail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // 序号取在记为已发出之前：表里的还是发送中的这一条时，才排在已发出的后面
                DiscussDbOperate.insertOrReplaceForRownum(record, null);
                record.setState(DiscussChatRecord.STATE_SENT);
                DiscussDbOperate.update(record);
                listener.success(record);
            }
        });
    }

    /** 消息提示里的发言：文字，带链接的加“[链接]”和链接的标题 */
    private String summary() {
        String text = record.getContent() == null ? "" : record.getContent();
        // Only the first attachment's name is added, after the text.
        if (record.getAttachmentList() != null && !record.getAttachmentList().isEmpty()) {
            text += "[链接]" + record.getAttachmentList().get(0).getAttachName();
        }
        return record.getName() + "：" + text;
    }
}
