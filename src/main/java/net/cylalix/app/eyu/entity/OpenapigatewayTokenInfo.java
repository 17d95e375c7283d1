/*
 * Turns a token and its lifetime in seconds into an absolute expiry time once, at construction, so
 * isValid only has to compare against the clock.
 */
package net.cylalix.app.eyu.entity;

/**
 * 开放网关的令牌：validTime 是从取到起的有效秒数。
 */
public class OpenapigatewayTokenInfo {

    private final String accessToken;
    private final long expireTime;

    public OpenapigatewayTokenInfo(String accessToken, String validTime) {
        this.accessToken = accessToken;
        long seconds;
        try {
            // A null or non-numeric validTime throws here and becomes 0, which makes the token
            // invalid at once; "7200" gives an expiry two hours after construction.
            seconds = Long.parseLong(validTime);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expireTime = System.currentTimeMillis() + seconds * 1000;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isValid() {
        return System.currentTimeMillis() < expireTime;
    }
}
