/*
 * count is a total across pages, so a caller can compare it with the number of items loaded so far
 * to decide whether to fetch more.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 班级学生的家长关联接口的一页回复（Gson）：result 为 "000000" 时成功，count 是学生总数，
 * userinfolist 是这一页的学生和各自关联的家长。
 */
public class StudentLinkInfoResp implements Serializable {

    private static final long serialVersionUID = 1L;

    public String result;
    public int count;
    public List<LinkMember> userinfolist;

    /** 一个学生和关联到他的家长 */
    public static class LinkMember implements Serializable {

        private static final long serialVersionUID = 1L;

        public String personid;
        public String name;
        /**
         * This is null when the reply omits the field, not only empty.
         */
        public List<StudentLinkInfo> linkedinfo;
    }
}
