/*
 * Follows the same parse, check and cache path as ContactClass, but for three staff lists, and
 * also provides a shared comparator that orders contacts by pinyin.
 */
package net.cylalix.app.eyu.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;

/**
 * 教职工通讯录（通讯录接口 type=3 的回复）：校长（principalList）、老师（teacherList）和其他教职工
 * （otherList）。解析成功的存入缓存 eyu.contact.educator。
 */
public class ContactEducator implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String CACHE = "eyu.contact.educator";

    /** 按拼音排，首字母相同的就挨在一起 */
    public static final Comparator<Contact> comparator = new Comparator<Contact>() {
        @Override
        public int compare(Contact a, Contact b) {
            // String.valueOf turns a null pinYin into "null", so the comparison never throws; case
            // is ignored, so "zhang" and "Zhang" compare equal and "li" sorts before "Wang".
            return String.valueOf(a.getPinYin()).compareToIgnoreCase(String.valueOf(b.getPinYin()));
        }
    };

    private String result;
    private List<Contact> principalList;
    private List<Contact> teacherList;
    private List<Contact> otherList;

    /** 解析回复，result 不是 "000000" 或不是这个 JSON 时为 null */
    public static ContactEducator parseJson(String json) {
        ContactEducator ce;
        try {
            ce = new Gson().fromJson(json, ContactEducator.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (ce == null || !"000000".equals(ce.result)) {
            return null;
        }
        // Cached only after the result check passes.
        EyuApplication.I.saveObject(ce, CACHE);
        return ce;
    }

    public List<Contact> getmPrincipalList() {
        // Returns the field as parsed, so it is null when the reply has no principalList.
        return principalList;
    }

    public List<Contact> getmTeacherList() {
        if (teacherList == null) {
            // Stores the new empty list in the field, so items added through the returned list
            // stay in this object, unlike getmOtherList.
            teacherList = new ArrayList<>();
        }
        return teacherList;
    }

    public List<Contact> getmOtherList() {
        return otherList == null ? new ArrayList<Contact>() : otherList;
    }
}
