/*
 * greenDAO row for one entry of the message list, with plain accessors. It also has one static
 * helper, getKeyinfo, which touches no row field and only hashes the timestamp it is given.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 消息列表的一条（greenDAO 3 的表 NEW_MESSAGE_LIST_BEAN）：type 是消息的类型（-1 班级讨论，1 通知，4 作业，
 * 8 活动，11 签到），businessId 是它在业务里的编号（讨论的编号、通知编号、打卡任务编号），endTime 为 0 或
 * 还没到时是进行中的；班级讨论还带它的 IM 群编号、班级和人数。
 */
public class NewMessageListBean {

    private Long id;
    private String businessId;
    /**
     * A primitive int: unset reads as 0, which is none of the listed type values.
     */
    private int type;
    private String title;
    private String content;
    private String publishId;
    private String publishName;
    private String groupId;
    private String classId;
    private int memberNumber;
    private long createTime;
    /**
     * A primitive long, so an unset end time reads as 0.
     */
    private long endTime;
    /**
     * punchIn and noticeConfirm are primitives and default to false.
     */
    private boolean punchIn;
    private boolean noticeConfirm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getPunchIn() {
        return punchIn;
    }

    public void setPunchIn(boolean punchIn) {
        this.punchIn = punchIn;
    }

    public boolean getNoticeConfirm() {
        return noticeConfirm;
    }

    public void setNoticeConfirm(boolean noticeConfirm) {
        this.noticeConfirm = noticeConfirm;
    }

    /** 开放网关取令牌时的 keyInfo：时间戳的 MD5（32 位小写） */
    public static String getKeyinfo(String timeStamp) {
        try {
            // Hashes the UTF-8 bytes of the timestamp string. MD5 and UTF-8 are both required on
            // every Java platform, so the catch normally sees only a null timeStamp, whose
            // NullPointerException is rethrown wrapped.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(timeStamp.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the 16 bytes as a positive number, and %032x pads with
            // zeros. A digest whose first byte is 0x0a still prints as 32 characters starting with
            // 0a, not 31 starting with a.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
