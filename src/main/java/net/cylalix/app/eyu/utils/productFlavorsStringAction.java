/*
 * Picks the share image URL for the running build variant. A static field holds a default, and
 * init overwrites it once by testing a fixed literal against HeadCode constants in order.
 */
package net.cylalix.app.eyu.utils;

/**
 * 版本定义区别
 */
public class productFlavorsStringAction {
    /**
     * Holds the default until init runs; callers read it directly, so they see the variant image
     * only after init has been called.
     */
    public static String shareImageurl = "http://share.example/edu_messenger/styles/images/icon/ic_launcher.png";

    public static void init() {
        // The first matching constant wins, so if two constants equalled the literal, the earlier
        // branch would decide.
        if ("jiaxiaobang".equals(HeadCode.HEADCODE_NINGXIA)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/ycz_logo.png";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_ZHEJIANG)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/zjedutimage.png";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_ZHEJIANG_STU)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/zjedusimage.png";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_NEIMENG)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/neimeng.png";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_XILING)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/xiling108.png";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_HENAN)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/henanLogo.jpg";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_ZHANGJIAKOU)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/zhangjiakouLogo.png";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_XIANGYANG)) {
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/xiangyang108.png";
        } else if ("jiaxiaobang".equals(HeadCode.HEADCODE_KEQIAO)) {
            // If no branch matches, the field keeps its earlier value.
            shareImageurl = "http://share.example/edu_messenger/styles/images/icon/keqiao120.png";
        }
    }
}
