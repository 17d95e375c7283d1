/*
 * Keeps a token, its key and the time it was issued, and checks freshness against a fixed
 * 30-minute window.
 */
package net.cylalix.app.eyu.entity;

/**
 * 安全认证的令牌（打招呼接口取得）：α 是令牌，β 是解密后的密钥；validTime 是取令牌的时刻，
 * 之后 30 分钟内有效。
 */
public class SecurityTokenInfo {

    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final String token;
    private final String key;
    private final long validTime;

    public SecurityTokenInfo(String token, String key, long validTime) {
        this.token = token;
        this.key = key;
        this.validTime = validTime;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    /**
     * Compares elapsed time, so a token taken at time t is valid until t + 1,799,999 ms; a
     * validTime later than now gives a negative difference and counts as valid.
     */
    public boolean IsValid() {
        return System.currentTimeMillis() - validTime < VALID_MILLIS;
    }
}
