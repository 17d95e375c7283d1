/*
 * Holds the contact user info that JyUser.parseJSON fills with Gson, which matches JSON keys to
 * these snake_case field names; with only getters here, values come solely from that mapping. Keys
 * absent from the reply leave their fields null, so user_family can be null rather than empty.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录（contact7）里的用户信息：最近所在的顶级机构，绑定的家庭成员（孩子）。
 */
public class JyUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String last_top_org_id;
    private String last_top_org_name;
    private List<UserFamilyBean> user_family;

    public String getLast_top_org_id() {
        return last_top_org_id;
    }

    public String getLast_top_org_name() {
        return last_top_org_name;
    }

    public List<UserFamilyBean> getUser_family() {
        return user_family;
    }

    /** 绑定的一个家庭成员 */
    public static class UserFamilyBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String bind_user_id;
        private String relation_name;

        public String getBind_user_id() {
            return bind_user_id;
        }

        public String getRelation_name() {
            return relation_name;
        }
    }
}
