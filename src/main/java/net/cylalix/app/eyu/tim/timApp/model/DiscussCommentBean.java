/*
 * greenDAO row for one comment on a discussion post. It holds data only, with a getter and setter
 * for each field and no checks, so any combination of values can be stored.
 */
package net.cylalix.app.eyu.tim.timApp.model;

/**
 * 发言下的一条评论（greenDAO 3 的表 DISCUSS_COMMENT_BEAN）：commentType 2 为语音（comment 是语音地址）。
 */
public class DiscussCommentBean {

    private Long id;
    private String discussId;
    private String msgId;
    /**
     * id is the local row key, while commentId is a separate String; the class does not link the
     * two.
     */
    private String commentId;
    private String personId;
    private String name;
    /**
     * Spelled usertype with a lowercase t, as the accessor names are, unlike userType in
     * DiscussNewMessage and DiscussChatRecord.
     */
    private String usertype;
    public String toPersonId;
    private String toName;
    private String comment;
    /**
     * A primitive int, so an unset type reads as 0, never null.
     */
    private int commentType;
    private int voiceTime;
    /**
     * A primitive long, so an unset time reads as 0.
     */
    private long createTime;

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

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getToPersonId() {
        return toPersonId;
    }

    public void setToPersonId(String toPersonId) {
        this.toPersonId = toPersonId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
