/*
 * Gson wrapper whose only field is the result, parsed as a JyUserInfo and read through its getter.
 */
package net.cylalix.app.eyu.ui.contact_v7.memberManage.bean;

import net.cylalix.app.eyu.entity.JyUserInfo;

/**
 * 通讯录的用户信息（Gson）：result 里有绑定的家庭成员。
 */
public class UserInfo {

    private JyUserInfo result;

    public JyUserInfo getResult() {
        return result;
    }
}
