/*
 * Parses the class address-book reply with Gson and accepts it only when result is "000000". An
 * accepted object is cached under CACHE before it is returned. Both getters return a list even
 * when the field is missing.
 */
package net.cylalix.app.eyu.entity;


import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;

/**
 * 班级通讯录（通讯录接口 type=2 的回复）：老师（teacherList）和家长（parentList，按拼音排好）。
 * 解析成功的存入缓存 eyu.contact.class，通讯录页签先显示缓存。
 */
public class ContactClass implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String CACHE = "eyu.contact.class";

    private String result;
    private List<Contact> teacherList;
    private List<Contact> parentList;

    /** 解析回复，result 不是 "000000" 或不是这个 JSON 时为 null */
    public static ContactClass parseJson(String json) {
        ContactClass cc;
        try {
            // Malformed JSON throws JsonParseException and gives null; empty input makes Gson
            // return null, which the check below handles.
            cc = new Gson().fromJson(json, ContactClass.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (cc == null || !"000000".equals(cc.result)) {
            return null;
        }
        // Caching happens only after the result check, so a rejected reply never replaces the last
        // good cache.
        EyuApplication.I.saveObject(cc, CACHE);
        return cc;
    }

    public List<Contact> getmTeacherList() {
        // Gives a new empty list on each call when the field is missing; adding to it does not
        // change this object.
        return teacherList == null ? new ArrayList<Contact>() : teacherList;
    }

    public List<Contact> getmParentList() {
        return parentList == null ? new ArrayList<Contact>() : parentList;
    }
}
