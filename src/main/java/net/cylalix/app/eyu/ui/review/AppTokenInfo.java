/*
 * Reply holding a status code, a message and the token string; only the code and the token have
 * getters.
 */
package net.cylalix.app.eyu.ui.review;

/**
 * 阅卷服务的 appToken：queryInterToken 的回复，result 是令牌。
 */
public class AppTokenInfo {

    private String retCode;
    private String msg;
    private String result;

    public String getRetCode() {
        return retCode;
    }

    public String getResult() {
        return result;
    }
}
