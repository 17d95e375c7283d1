/*
 * Holds nine string constants, each the headCode value of one regional build.
 */
package net.cylalix.app.eyu.utils;

/**
 * 各地方版本的 headCode（请求头里的版本标识）；本版本是 "jiaxiaobang"。
 */
public class HeadCode {
    public static final String HEADCODE_NINGXIA = "ningxia";
    public static final String HEADCODE_ZHEJIANG = "zhejiang";
    /**
     * The zhejiang student build has its own value, separate from zhejiang.
     */
    public static final String HEADCODE_ZHEJIANG_STU = "zhejiang_stu";
    public static final String HEADCODE_NEIMENG = "neimeng";
    public static final String HEADCODE_XILING = "xiling";
    public static final String HEADCODE_HENAN = "henan";
    public static final String HEADCODE_ZHANGJIAKOU = "zhangjiakou";
    public static final String HEADCODE_XIANGYANG = "xiangyang";
    public static final String HEADCODE_KEQIAO = "keqiao";
}
