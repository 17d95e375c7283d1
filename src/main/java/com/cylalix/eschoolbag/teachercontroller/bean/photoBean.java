/*
 * Holds one list entry: a photo name and extra info. Both fields are public and null until set.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

/**
 * 图片浏览列表的一项：名称和附加信息
 */
public class photoBean {

    public String photo;
    public String info;

}
