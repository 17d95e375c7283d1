/*
 * Gson reads code and result.verify_mode from a class-detail reply into these private fields.
 * Having only getters, instances get their values solely from parsing.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool.bean;

/**
 * 班级的详情（Gson）：code 为 "000000" 时成功；verify_mode 为 "1" 时加入要审核。
 */
public class EduDetailsInfo {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /** 班级的设置 */
    public static class ResultBean {

        private String verify_mode;

        public String getVerify_mode() {
            return verify_mode;
        }
    }
}
