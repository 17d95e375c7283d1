/*
 * Turns the login reply into a user object and answers questions derived from its raw fields.
 * parseJSON copies the listed top-level keys into fields of the same name and keeps nested lists
 * and maps as JSON text. getClassEntities and getNewGroupsBeans parse that text on their first
 * call and cache the result, while getGroupInfos reparses newGroups on every call.
 * getOpengatewayUrl and getSchemeUrlPass match a url against prefixes taken from opengateway and
 * schemeUrlPass. setNewGroups swaps the raw group text and drops the cached groups so the next
 * read reparses.
 */
package net.cylalix.app.eyu.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录的用户（登录接口的回复，字段名即 JSON 的键）。childs 是孩子列表的 JSON 原文，opengateway 是
 * 服务地址到开放网关地址的 JSON 对象原文，classEntitys、newGroups 是所在班级、教学班列表的 JSON 原文，
 * schemeUrlPass 是网页里允许打开的其他地址的开头（逗号分开），userInfo 是通讯录（contact7）里的用户信息。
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
    /**
     * Kept as raw JSON text; nothing in this class parses it.
     */
    private String childs;
    /**
     * Raw JSON object text, reparsed on every getOpengatewayUrl call rather than cached.
     */
    private String opengateway;
    private String opengatewayAppid;
    private boolean spaceOpengateway;
    private boolean openGatewayTokenPCode;
    private String mobnum;
    private String gender;
    private String areaCode;
    private String areaName;
    private String susertype;
    private String userTypeV7;
    private String orgatype;
    private String orgString;
    private String h5AppUrl;
    private String aamifUrl;
    private String schemeUrlPass;
    private String classEntitys;
    private String newGroups;
    private int shixunAccountType;
    private boolean useContact7;
    private boolean canUploadUserIcon;
    private boolean retailUser;
    private boolean childIsSelect;
    private boolean openProvincialResources;
    private boolean universalUploadBaiduCloud;
    private JyUserInfo userInfo;
    /** classEntitys 解析出的班级，改动后随用户一起存入缓存 */
    private List<ClassEntity> classEntities;
    /** newGroups 解析出的教学班 */
    private List<NewGroupsBean> newGroupsBeans;

    /** 解析登录接口的回复，不是 JSON 对象时为 null */
    public static JyUser parseJSON(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JyUser user = new JyUser();
            // optString gives an empty string for a missing key, so every string field of a parsed
            // user is non-null; optBoolean gives false for a missing key in the same way.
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
            user.mobnum = obj.optString("mobnum");
            user.gender = obj.optString("gender");
            user.areaCode = obj.optString("areaCode");
            user.areaName = obj.optString("areaName");
            user.susertype = obj.optString("susertype");
            user.userTypeV7 = obj.optString("userTypeV7");
            user.orgatype = obj.optString("orgatype");
            user.orgString = obj.optString("orgString");
            user.h5AppUrl = obj.optString("h5AppUrl");
            user.aamifUrl = obj.optString("aamifUrl");
            user.schemeUrlPass = obj.optString("schemeUrlPass");
            user.classEntitys = obj.optString("classEntitys");
            user.newGroups = obj.optString("newGroups");
            // The fallback is -1, not optInt's usual 0, so a reply without the key reads as the
            // unknown case described on getShixunAccountType.
            user.shixunAccountType = obj.optInt("shixunAccountType", -1);
            user.useContact7 = obj.optBoolean("useContact7");
            user.canUploadUserIcon = obj.optBoolean("canUploadUserIcon");
            user.retailUser = obj.optBoolean("retailUser");
            user.childIsSelect = obj.optBoolean("childIsSelect");
            user.openProvincialResources = obj.optBoolean("openProvincialResources");
            user.universalUploadBaiduCloud = obj.optBoolean("universalUploadBaiduCloud");
            // Only userInfo goes through Gson, which matches JSON keys to JyUserInfo field names;
            // if the key is missing or is not an object, userInfo stays null.
            JSONObject info = obj.optJSONObject("userInfo");
            if (info != null) {
                user.userInfo = new Gson().fromJson(info.toString(), JyUserInfo.class);
            }
            return user;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** url 走的开放网关地址：opengateway 里 url 开头的那个服务的网关，没有为 null */
    public String getOpengatewayUrl(String url) {
        try {
            // An empty or malformed opengateway throws JSONException here, and a null url throws
            // NullPointerException at startsWith; both end in the null return below.
            JSONObject map = new JSONObject(opengateway);
            Iterator<String> keys = map.keys();
            // Returns the gateway for the first key, in iteration order, that prefixes url; with
            // keys "svc" and "svc/v2" and url "svc/v2/list", both match, and whichever the
            // iterator yields first wins.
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

    public String getMobnum() {
        return mobnum;
    }

    public String getGender() {
        return gender;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    /** 细分的用户类型（数字，大于 4 的是学校职工） */
    public String getSusertype() {
        return susertype;
    }

    public String getUserTypeV7() {
        return userTypeV7;
    }

    /** 所在机构的学段 */
    public String getOrgatype() {
        return orgatype;
    }

    /** 所在机构信息的 JSON 原文（给网页） */
    public String getOrgString() {
        return orgString;
    }

    public String getH5AppUrl() {
        return h5AppUrl;
    }

    public String getAamifUrl() {
        return aamifUrl;
    }

    /** url 以 schemeUrlPass 里的某个开头开始：网页可以打开它 */
    public boolean getSchemeUrlPass(String url) {
        // schemeUrlPass is "" when the reply lacks the key, and this check turns that into false.
        if (TextUtils.isEmpty(schemeUrlPass) || url == null) {
            return false;
        }
        // Entries are trimmed, so "a, b" allows urls that start with "b". Blank entries from ",,"
        // or a trailing comma are skipped, because an empty prefix would match every url.
        for (String prefix : schemeUrlPass.split(",")) {
            if (!prefix.trim().isEmpty() && url.startsWith(prefix.trim())) {
                return true;
            }
        }
        return false;
    }

    /** 所在班级列表的 JSON 原文 */
    public String getClassEntitys() {
        return classEntitys;
    }

    /** 所在班级（classEntitys 解析出的，可改动后随用户存入缓存） */
    public List<ClassEntity> getClassEntities() {
        if (classEntities == null) {
            // The anonymous TypeToken subclass captures List<ClassEntity> so Gson builds
            // ClassEntity elements instead of generic maps. The first call keeps whatever list
            // results, even an empty one, so later calls return the same mutable list and edits to
            // it are kept.
            classEntities = parseList(classEntitys, new TypeToken<List<ClassEntity>>() {
            });
        }
        return classEntities;
    }

    /** 教学班（newGroups 解析出的） */
    public List<NewGroupsBean> getNewGroupsBeans() {
        if (newGroupsBeans == null) {
            // Same caching as getClassEntities; setNewGroups clears this field so the next call
            // parses the new text.
            newGroupsBeans = parseList(newGroups, new TypeToken<List<NewGroupsBean>>() {
            });
        }
        return newGroupsBeans;
    }

    /** 教学班的资料（newGroups 的各项：群编号、名称、头像、群主、加入要否验证、是否公开），存入表 GROUP_INFO */
    public List<GroupInfo> getGroupInfos() {
        // Not cached: each call parses newGroups again and returns a new list, so edits to it are
        // lost. It reads the same entries as getNewGroupsBeans into a different type.
        return parseList(newGroups, new TypeToken<List<GroupInfo>>() {
        });
    }

    /** 换教学班列表的 JSON 原文 */
    public void setNewGroups(String newGroups) {
        this.newGroups = newGroups;
        // Without this reset, getNewGroupsBeans would keep returning groups parsed from the old
        // text; classEntities gets no such reset.
        this.newGroupsBeans = null;
    }

    /**
     * Never returns null: empty text, text Gson cannot parse, and a literal JSON null all give a
     * new empty list, so newGroups "" from a reply without the key yields [].
     */
    private static <T> List<T> parseList(String json, TypeToken<List<T>> type) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, type.getType());
            } catch (JsonParseException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    /** 师训平台账号的类型：1 是师训平台用户，-1 未知（回复里没有，要问服务器） */
    public int getShixunAccountType() {
        return shixunAccountType;
    }

    /** 用新通讯录（contact7）的接口 */
    public boolean isUseContact7() {
        return useContact7;
    }

    public boolean isCanUploadUserIcon() {
        return canUploadUserIcon;
    }

    /** 零售（个人购买）的用户 */
    public boolean isRetailUser() {
        return retailUser;
    }

    /** 家长当前选中的孩子（在孩子列表 childs 里） */
    public boolean isChildIsSelect() {
        return childIsSelect;
    }

    public boolean isOpenProvincialResources() {
        return openProvincialResources;
    }

    /** 网页上传的文件存百度云 */
    public boolean isUniversalUploadBaiduCloud() {
        return universalUploadBaiduCloud;
    }

    /** 通讯录（contact7）里的用户信息，没有为 null */
    public JyUserInfo getUserInfo() {
        return userInfo;
    }
}
