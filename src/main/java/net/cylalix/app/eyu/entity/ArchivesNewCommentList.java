/*
 * Gson target with getters only; a reply without cmlist leaves getCmlist returning null, not an
 * empty list.
 */
package net.cylalix.app.eyu.entity;

import java.util.List;

/**
 * 成长档案新评论接口的回复（Gson）：result 为 "1111" 时成功，cmlist 是评论。
 */
public class ArchivesNewCommentList {

    private String result;
    private List<ArchivesNewComment> cmlist;

    public String getResult() {
        return result;
    }

    public List<ArchivesNewComment> getCmlist() {
        return cmlist;
    }
}
