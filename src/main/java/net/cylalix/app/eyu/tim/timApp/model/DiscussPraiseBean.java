/*
 * greenDAO row for one like, with accessors only. Nothing here stops two rows from having the same
 * personId and toMsgId, so any uniqueness is up to the code that writes them.
 */
package net.cylalix.app.eyu.tim.timApp.model;

/**
 * 一个人对一条发言（toMsgId）的点赞（greenDAO 3 的表 DISCUSS_PRAISE_BEAN）。
 */
public class DiscussPraiseBean {

    private Long id;
    private String discussId;
    private String toMsgId;
    private String personId;
    private String name;
    /**
     * Spelled usertype, matching DiscussCommentBean, while DiscussChatRecord uses userType.
     */
    private String usertype;
    /**
     * A primitive long, 0 until set.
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

    public String getToMsgId() {
        return toMsgId;
    }

    public void setToMsgId(String toMsgId) {
        this.toMsgId = toMsgId;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
