/*
 * Holder for the comment statistics reply. Only the nested EntityListBean has code, which turns
 * one JSON object into a person and their comment count.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import org.json.JSONObject;

/** 发言统计（/ms/discussion/statistics/query/comment）的回复：pageVO 里 entityList 是各人的统计。 */
public class SpeechCommentBean {

    /** 回复里的一页 */
    public static class PageVOBean {

        /** entityList 的一项：一个人和他的发言数 */
        public static class EntityListBean {

            private String personId;
            private String personName;
            private String userType;
            private String personPhone;
            private int commentCount;

            /** 解析一项，没有 personId 时为 null */
            public static EntityListBean parseDataFromBoutiqueJson(JSONObject json) {
                // optString gives an empty string for a missing key, so both a null object and an
                // entry without personId return null to the caller.
                if (json == null || json.optString("personId").isEmpty()) {
                    return null;
                }
                EntityListBean bean = new EntityListBean();
                bean.personId = json.optString("personId");
                bean.personName = json.optString("personName");
                bean.userType = json.optString("userType");
                bean.personPhone = json.optString("personPhone");
                // optInt gives 0 for a missing key, and the other optString calls give empty
                // strings. For example, {"personId":"p1","commentCount":3} yields personName ""
                // and commentCount 3.
                bean.commentCount = json.optInt("commentCount");
                return bean;
            }

            public String getPersonId() {
                return personId;
            }

            public String getPersonName() {
                return personName;
            }

            public String getUserType() {
                return userType;
            }

            public String getPersonPhone() {
                return personPhone;
            }

            public int getCommentCount() {
                return commentCount;
            }
        }
    }
}
