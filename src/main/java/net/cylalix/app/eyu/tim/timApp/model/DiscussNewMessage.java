/*
 * greenDAO row for one alert about a discussion post. It has accessors only, and its boolean flags
 * use getX names such as getUnLook and getIsAdmin rather than isX.
 */
package net.cylalix.app.eyu.tim.timApp.model;

/**
 * 讨论里给我的一条新消息（小红点，greenDAO 3 的表 DISCUSS_NEW_MESSAGE）：type 1 我的发言被撤回，2 评论，
 * 3 点赞，4 评论被撤回，5 点赞被撤回；unLook 为还没看。
 */
public class DiscussNewMessage {

    private Long id;
    private String discussId;
    private String msgId;
    /**
     * newId is its own String, separate from the local row key id.
     */
    private String newId;
    private String personId;
    private String name;
    private String userType;
    private String toPersonId;
    private String toName;
    /**
     * A primitive int: it is 0 when unset, which matches none of the types 1 to 5.
     */
    private int type;
    private String content;
    /**
     * voiceUrl and voiceTime are kept apart from content; nothing in this class ties them to a
     * particular type value.
     */
    private String voiceUrl;
    private int voiceTime;
    /**
     * A primitive long, 0 until set.
     */
    private long time;
    /**
     * A primitive that starts as false, so a new object counts as already looked at until
     * setUnLook(true) is called.
     */
    private boolean unLook;
    private String optPersonId;
    private String optName;
    /**
     * Also false by default.
     */
    private boolean isAdmin;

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

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getUnLook() {
        return unLook;
    }

    public void setUnLook(boolean unLook) {
        this.unLook = unLook;
    }

    public String getOptPersonId() {
        return optPersonId;
    }

    public void setOptPersonId(String optPersonId) {
        this.optPersonId = optPersonId;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }
}
