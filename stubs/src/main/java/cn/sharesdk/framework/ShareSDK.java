// Stand-in for ShareSDK (cn.sharesdk, a sign-in/share service not served here): the members the app
// calls. The platforms it hands out find no client app installed, so no third-party sign-in starts.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
