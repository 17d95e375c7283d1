/*
 * Gson target; a missing commentNum reads as 0, and a missing showMap leaves getShowMap returning
 * null.
 */
package net.cylalix.app.eyu.entity;

/**
 * 档案动态接口（findClassShow、schoolShow）的回复（Gson）：未读的新评论数和这一页的动态。
 */
public class ArchivesShowList {

    private int commentNum;
    private ArchivesShowMap showMap;

    public int getCommentNum() {
        return commentNum;
    }

    public ArchivesShowMap getShowMap() {
        return showMap;
    }
}
