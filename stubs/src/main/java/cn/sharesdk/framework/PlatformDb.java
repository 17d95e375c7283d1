// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in user's data, kept in a map.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String getUserId() {
        return values.get("userID");
    }

    public String getToken() {
        return values.get("token");
    }

    public String get(String key) {
        return values.get(key);
    }
}
