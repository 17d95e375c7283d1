/*
 * Holds string identifiers that name media-picking modes. There is a general multiple-pick image
 * action with one variant per upload scenario, a single-pick action, and a matching set of
 * video-pick variants. Every value but ACTION_SELECT_VIDEO is the package prefix, then the
 * constant's own name, then a shared suffix. That makes each value unique within the class, so
 * code that receives one can tell the scenarios apart by string equality. ACTION_SELECT_VIDEO's
 * value instead ends in ACTION_VIDEO_PICK with no suffix. The image group has a feedback-upload
 * variant that the video group lacks.
 */
package net.cylalix.app.eyu.ui.loacl.media;

/**
 * All members are public static final String literals, so the Java compiler copies each value into
 * the classes that use it. After a value changes, every class that uses it must be recompiled, or
 * it keeps comparing against the old string. A new scenario constant should follow the same
 * prefix, name and suffix pattern so its value cannot collide with an existing one.
 */
public class Action {

    //多选功能 action
    public static final String ACTION_MULTIPLE_PICK = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_JIAXIAOBANG_jiaxiaobang";
    // 默认
    public static final String ACTION_MULTIPLE_PICK_DEFAULT  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_DEFAULT_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-答案上传
    public static final String ACTION_MULTIPLE_PICK_TO_STUDENT_WORK_ANSWER_UPLOAD  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_STUDENT_WORK_ANSWER_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上次-补交作业
    public static final String ACTION_MULTIPLE_PICK_TO_STUDENT_WORK_HOMEWORK_AGAIN_UPLOAD  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_STUDENT_WORK_HOMEWORK_AGAIN_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-补交答案
    public static final String ACTION_MULTIPLE_PICK_TO_STUDENT_WORK_GUIDANCE_AGAIN_UPLOAD  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_STUDENT_WORK_GUIDANCE_AGAIN_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-发作业
    public static final String ACTION_MULTIPLE_PICK_TO_TEACHER_WORK_HOMEWORK_UPLOAD  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_TEACHER_WORK_HOMEWORK_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-发作业-辅导资料
    public static final String ACTION_MULTIPLE_PICK_TO_TEACHER_WORK_GUIDANCE_UPLOAD  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_TEACHER_WORK_GUIDANCE_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 班级小组-上传页面
    public static final String ACTION_MULTIPLE_PICK_TO_AMS  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_AMS_JIAXIAOBANG_jiaxiaobang";
    // 资源云
    public static final String ACTION_MULTIPLE_PICK_TO_RESOURCES  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_JIAXIAOBANG_jiaxiaobang";
    //资源云-资源包
    public static final String ACTION_MULTIPLE_PICK_TO_RESOURCES_NET_DISK  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_jiaxiaobang";
    // 意见反馈
    public static final String ACTION_MULTIPLE_PICK_TO_FEEDBACK_UPLOAD  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_FEEDBACK_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 公共选择图片地址，可以用于大部分场景
    public static final String ACTION_MULTIPLE_PICK_TO_UNIVERSAL  = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_UNIVERSAL_JIAXIAOBANG_jiaxiaobang";

    // 单选功能
    public static final String ACTION_PICK = "net.cylalix.app.eyu.ACTION_PICK_JIAXIAOBANG_jiaxiaobang";


    //视频多选Action
    public static final String ACTION_SELECT_VIDEO = "net.cylalix.app.eyu.ACTION_VIDEO_PICK";
    // 默认
    public static final String ACTION_VIDEO_PICK_DEFAULT  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_DEFAULT_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-答案上传
    public static final String ACTION_VIDEO_PICK_TO_STUDENT_WORK_ANSWER_UPLOAD  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_ANSWER_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上次-补交作业
    public static final String ACTION_VIDEO_PICK_TO_STUDENT_WORK_HOMEWORK_AGAIN_UPLOAD  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_HOMEWORK_AGAIN_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-补交答案
    public static final String ACTION_VIDEO_PICK_TO_STUDENT_WORK_GUIDANCE_AGAIN_UPLOAD  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_GUIDANCE_AGAIN_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-发作业
    public static final String ACTION_VIDEO_PICK_TO_TEACHER_WORK_HOMEWORK_UPLOAD  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_TEACHER_WORK_HOMEWORK_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 学生作业-作业上传-发作业-辅导资料
    public static final String ACTION_VIDEO_PICK_TO_TEACHER_WORK_GUIDANCE_UPLOAD  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_TEACHER_WORK_GUIDANCE_UPLOAD_JIAXIAOBANG_jiaxiaobang";
    // 班级小组-上传页面
    public static final String ACTION_VIDEO_PICK_TO_AMS  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_AMS_JIAXIAOBANG_jiaxiaobang";
    // 资源云
    public static final String ACTION_VIDEO_PICK_TO_RESOURCES  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_JIAXIAOBANG_jiaxiaobang";
    //资源云-资源包
    public static final String ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_jiaxiaobang";
    // 公共选择视频地址，可以用于大部分场景
    public static final String ACTION_VIDEO_PICK_TO_UNIVERSAL  = "net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_UNIVERSAL_JIAXIAOBANG_jiaxiaobang";

}
