/*
 * Parses the version-check reply into a version code, a download URL and change notes.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONObject;

/**
 * 版本检查（versionUpdate）的回复：服务器上的版本号、安装包地址、更新说明。
 */
public class AppInfo {

    private int versioncode;
    private String downUrl;
    private String fixContent;

    /** 解析回复；解析不了时各项为空 */
    public static AppInfo parseJSON(String json) {
        AppInfo info = new AppInfo();
        try {
            JSONObject obj = new JSONObject(json);
            // The opt getters give 0 or an empty string for missing keys instead of throwing; only
            // text that is not a JSON object reaches the catch, and the object is then returned
            // with versioncode 0 and null strings.
            info.versioncode = obj.optInt("versioncode");
            info.downUrl = obj.optString("downUrl");
            info.fixContent = obj.optString("fixContent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getFixContent() {
        return fixContent;
    }
}
