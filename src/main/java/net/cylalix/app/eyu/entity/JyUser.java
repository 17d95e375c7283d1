package net.cylalix.app.eyu.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 登录的用户（登录接口的回复）。childs 是孩子列表的 JSON 原文，opengateway 是
 * 服务地址到开放网关地址的 JSON 对象原文。
 */
public class JyUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String result;
    private String desc;
    private String personid;
    private String account;
    private String name;
    private String usertype;
    private String platformCode;
    private String loginPlatformCode;
    private String usessionid;
    private String orgid;
    private String organame;
    private String classid;
    private String classname;
    private String childs;
    private String opengateway;
    private String opengatewayAppid;
    private boolean spaceOpengateway;
    private boolean openGatewayTokenPCode;

    /** 解析登录接口的回复，不是 JSON 对象时为 null */
    public static JyUser parseJSON(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JyUser user = new JyUser();
            user.result = obj.optString("result");
            user.desc = obj.optString("desc");
            user.personid = obj.optString("personid");
            user.account = obj.optString("account");
            user.name = obj.optString("name");
            user.usertype = obj.optString("usertype");
            user.platformCode = obj.optString("platformCode");
            user.loginPlatformCode = obj.optString("loginPlatformCode");
            user.usessionid = obj.optString("usessionid");
            user.orgid = obj.optString("orgid");
            user.organame = obj.optString("organame");
            user.classid = obj.optString("classid");
            user.classname = obj.optString("classname");
            user.childs = obj.optString("childs");
            user.opengateway = obj.optString("opengateway");
            user.opengatewayAppid = obj.optString("opengatewayAppid");
            user.spaceOpengateway = obj.optBoolean("spaceOpengateway");
            user.openGatewayTokenPCode = obj.optBoolean("openGatewayTokenPCode");
            return user;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** url 走的开放网关地址：opengateway 里 url 开头的那个服务的网关，没有为 null */
    public String getOpengatewayUrl(String url) {
        try {
            JSONObject map = new JSONObject(opengateway);
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String service = keys.next();
                if (url.startsWith(service)) {
                    return map.optString(service);
                }
            }
        } catch (JSONException | NullPointerException e) {
            // 没有开放网关
        }
        return null;
    }

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public String getPersonid() {
        return personid;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    public String getUsessionid() {
        return usessionid;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getOrganame() {
        return organame;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getChilds() {
        return childs;
    }

    public String getOpengatewayAppid() {
        return opengatewayAppid;
    }

    public boolean isSpaceOpengateway() {
        return spaceOpengateway;
    }

    public boolean isOpenGatewayTokenPCode() {
        return openGatewayTokenPCode;
    }
}
