/*
 * Decides from the signed-in user's orgatype whether the organization is a school; with no user it
 * returns false.
 */
package net.cylalix.app.eyu.util;

import android.text.TextUtils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

/**
 * 通讯录的小工具。
 */
public class ContactUtils {

    /** 用户所在的机构是不是学校：学校有学段类型（orgatype），其他机构没有 */
    public static boolean isSchool() {
        JyUser user = EyuApplication.I.getJyUser();
        return user != null && !TextUtils.isEmpty(user.getOrgatype());
    }
}
