/*
 * Immutable holder for a face-service access token string, set once through the constructor.
 */
package net.cylalix.app.eyu.ui.facedetect.module;

/** 人脸服务的访问令牌 */
public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
