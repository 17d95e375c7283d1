/*
 * Plain row with no logic. memberKeys is stored as one String, so callers split and join the keys
 * themselves.
 */
package net.cylalix.app.eyu.tim.timApp.model;

/**
 * 群头像用的群成员（greenDAO 3 的表 COMMON_GROUP_BEAN）：memberKeys 是各成员的头像键（平台编码 + 用户编号），逗号分开。
 */
public class CommonGroupBean {

    /**
     * A boxed Long, so the key can be null before the row is stored.
     */
    private Long id;
    private String groupId;
    private String memberKeys;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberKeys() {
        return memberKeys;
    }

    public void setMemberKeys(String memberKeys) {
        this.memberKeys = memberKeys;
    }
}
