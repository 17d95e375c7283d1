/*
 * Holds a chapter record that has getters but no setters or constructor, so chapterId and depth
 * are filled only by deserialization or reflection.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 教材的一个章节：id 和在目录里的层级（1 为最上层）。
 */
public class WorkChapterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String chapterId;
    private int depth;

    public String getChapterId() {
        return chapterId;
    }

    public int getDepth() {
        return depth;
    }
}
