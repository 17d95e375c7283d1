/*
 * Gson target for an organisation-info reply: code, message, and a result holding org_category as
 * a number and jx_invite_member_join as a string. Fields are private with getters only, so values
 * come solely from parsing.
 */
package net.cylalix.app.eyu.ui.contact_v7.memberManage.bean;

/**
 * 机构信息（Gson）：code 为 "000000" 时成功；result 里有机构类别和是否允许邀请成员加入（"1" / "0"）。
 */
public class OrgInfo {

    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    /** 机构的设置 */
    public static class ResultBean {

        private int org_category;
        private String jx_invite_member_join;

        public int getOrg_category() {
            return org_category;
        }

        public String getJx_invite_member_join() {
            return jx_invite_member_join;
        }
    }
}
