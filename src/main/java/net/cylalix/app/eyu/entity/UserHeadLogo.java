/*
 * Carries an uploaded head picture in four fields that have setters but no getters, so the values
 * are only read when the object is turned into JSON.
 */
package net.cylalix.app.eyu.entity;

/**
 * 上传的头像（以 JSON 发出）：用户编号、JPEG 图片、用户类型、会话。
 */
public class UserHeadLogo {

    private String diandiNo;
    private byte[] largeLogo;
    private String userType;
    private String usessionid;

    public void setDiandiNo(String diandiNo) {
        this.diandiNo = diandiNo;
    }

    public void setLargeLogo(byte[] largeLogo) {
        this.largeLogo = largeLogo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsessionid(String usessionid) {
        this.usessionid = usessionid;
    }
}
