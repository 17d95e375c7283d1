package net.cylalix.app.eyu.pick;

/**
 * 实体类(save Gallery infomation)
 *
 */
public class CustomGallery {
    /**
     * sdcard路径
     */
    public String sdcardPath;
    /**
     * 是否选择此项目
     */
    public boolean isSeleted = false;
}
