/*
 * One discussion post stored by greenDAO, with a nested AttachmentsConverter that turns the
 * attachment list into a JSON string and back. Apart from accessors, its only logic checks the
 * send state and moves the post's number down.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 讨论里的一条发言（greenDAO 3 的表 DISCUSS_CHAT_RECORD）：msgType 6 为系统消息，7、8 为两种模板消息，其他为
 * 普通发言（5 带分享的链接）；state 11 发送中、12 发送失败、13 已发出；rownum 是已发出发言的序号。
 */
public class DiscussChatRecord {


    public static final int STATE_SENDING = 11;
    public static final int STATE_FAILED = 12;
    public static final int STATE_SENT = 13;

    private Long id;
    private String discussId;
    private String msgId;
    private int msgType;
    private String personId;
    private String name;
    private String userType;
    private int state;
    private String content;
    /**
     * Held in memory as objects; AttachmentsConverter is what turns it into one JSON string for
     * the column.
     */
    private List<MsgAttachmentBean> attachmentList;
    private long time;
    private int rownum;
    private boolean isDelete;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MsgAttachmentBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<MsgAttachmentBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /** 已发出 */
    public boolean isSendSuccess() {
        // Only 13 returns true. 11, 12, 0 on a fresh object and any other value all return false.
        return state == STATE_SENT;
    }

    /** 前面一条发言删掉了：序号减一 */
    public void subtractRownum() {
        // There is no lower bound: rownum 5 becomes 4, and 0 becomes -1. Callers decide which
        // records to shift.
        rownum--;
    }

    /** 附件列表在表里存成 JSON */
    public static class AttachmentsConverter implements PropertyConverter<List<MsgAttachmentBean>, String> {

        @Override
        public List<MsgAttachmentBean> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the generic type List<MsgAttachmentBean>, so
            // Gson builds MsgAttachmentBean elements instead of generic maps. A null column value
            // gives a null list.
            return new Gson().fromJson(databaseValue, new TypeToken<List<MsgAttachmentBean>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<MsgAttachmentBean> entityProperty) {
            // A null list is written as the text null, which convertToEntityProperty reads back as
            // null, so null survives the round trip. An empty list is stored as [].
            return new Gson().toJson(entityProperty);
        }
    }
}
