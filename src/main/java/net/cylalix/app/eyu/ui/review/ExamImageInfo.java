/*
 * Holder for one answer-sheet page whose values are set only through the constructor and read
 * through getters, and which is Serializable so it can be put in an Intent or Bundle.
 */
package net.cylalix.app.eyu.ui.review;

import java.io.Serializable;

/**
 * 答题卡的一页（切片）：切片 id、已存的旋转角度、图片地址（http 地址或 base64 的 data URI）、
 * 类型（1 只看，2 可批注）。
 */
public class ExamImageInfo implements Serializable {

    private int id;
    private int roate;
    private String imagePath;
    private int imageType;

    public ExamImageInfo(int id, int roate, String imagePath, int imageType) {
        this.id = id;
        this.roate = roate;
        this.imagePath = imagePath;
        this.imageType = imageType;
    }

    public int getId() {
        return id;
    }

    public int getRoate() {
        return roate;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getImageType() {
        return imageType;
    }
}
