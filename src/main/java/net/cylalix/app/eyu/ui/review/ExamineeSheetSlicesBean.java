/*
 * Read-only slice record with getters only; it exposes both image fields and the text content as
 * given, leaving the choice among them to the caller.
 */
package net.cylalix.app.eyu.ui.review;

/**
 * 考生答题卡的一个切片：imgUrl（或网页版的 imgAddress）是图片，没有图片时 submitContent 是
 * 提交的内容；roate 是已存的旋转角度，type 1 只看、2 可批注，seq 是切片在答题卡上的序号。
 */
public class ExamineeSheetSlicesBean {

    private int id;
    private int roate;
    private int type;
    private String imgAddress;
    private String imgUrl;
    private String submitContent;
    /**
     * Unlike id, seq is kept as text.
     */
    private String seq;

    public int getId() {
        return id;
    }

    public int getRoate() {
        return roate;
    }

    public int getType() {
        return type;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public String getSeq() {
        return seq;
    }
}
