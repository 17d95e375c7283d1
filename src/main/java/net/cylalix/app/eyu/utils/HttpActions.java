/*
 * Holds the app's server endpoint table as static string fields and rebuilds it for a chosen
 * deployment. Most fields join a host base such as EDU_MESSAGER, HOST_WORK_EXAM or FRIENDCIRCLE
 * with a fixed path. At class load those bases are still empty, so the joined values start out as
 * bare relative paths. initEnvironment picks the bases from ENVIRONMENT, then calls initOnce and
 * init, which reassign the joined fields from the new bases. resetPortalUrl, init_NETDISK_CMS_FT,
 * init_NETDISK_CMS_GATEWAY and init_ICON_INTERFACE each rebuild a narrower group and must run
 * after the fields they read are set. The fields are static and mostly mutable, and nothing here
 * synchronizes access to them.
 */
package net.cylalix.app.eyu.utils;

import net.cylalix.app.eyu.EyuPreference;

/**
 * Static fields are initialised in textual order. A field built from another field therefore sees
 * that field's value as of its own line. A base declared further down, or one assigned only inside
 * initEnvironment, contributes whatever it held at that moment: "" for the empty-string bases, or
 * null (printed as "null") for a field not yet initialised. Reordering declarations can therefore
 * change the values the class starts with.
 */
public class HttpActions {
    /**
     * This flag and the four AAM literals below are compile-time constants. Reading them is
     * inlined at the use site, so it does not trigger this class's static initialiser. In
     * particular it does not trigger the EyuPreference lookup that PORTAL_URL performs.
     */
    public static final boolean isJYY = true;// 上架默认值为true
    /**
     * These AAM paths carry no scheme or host and nothing in this class prefixes them, so whatever
     * sends the request has to supply the base. The encode-password path ends in "?", so query
     * parameters are expected to follow it directly.
     */
    public static final String AAM_ISATTEN_FANS_URL = "/aamif/rest/microblog/isatten";
    public static final String AAM_ACCOUNT_BASE_LOGIN_URL = "/aamif/rest/base/commonAccount/login";
    public static final String AAM_ACCOUNT_LOGIN_URL = "/aamif/rest/commonAccount/login";
    public static final String AAM_ENCODE_PASSWORD = "dataService/encodePassword?";
    /**
     * Starts as null because it has no initialiser, and no method in this class assigns it.
     * Joining it with "+" would produce the text "null".
     */
    public static String CLOUD_COIN;
    //获取头像接口
    public static String QUERYHEADBYID;
    /**
     * Selects the branch in initEnvironment. Values 1, 2, 3 and 4 each have a case. Any other
     * value falls to default, which leaves every base untouched but still runs initOnce and init.
     * Changing this field does nothing by itself; initEnvironment has to be called again to take
     * effect.
     */
    public static int ENVIRONMENT = 1;

    //参赛二维码
    public static String QRCode_Url = "https://ashow.schoolcloud.example/report?c=";
    /**
     * QUESTIONNAIRE_URL, DATA_REPORT_URL and ACCOUNT_RELATION stay "" until case 1 or 2 of
     * initEnvironment assigns them. Cases 3 and 4 leave them at their previous value.
     * ACCOUNT_RELATION is also the prefix read by init_ICON_INTERFACE, so that method should run
     * only after a case that sets it.
     */
    public static String QUESTIONNAIRE_URL = "";
    public static String DATA_REPORT_URL = "";
    public static String ACCOUNT_RELATION = "";
    /**
     * 上门服务的服务器地址
     */
    public static String DOOR_TO_DOOR_SERVER_URL = "/ty-reservation-spa/index.html#/";
    /**
     * Both help-center paths are host-less single-page-app routes behind a "#" fragment. Each ends
     * in "=", so the caller appends a platform code or an item id. No method here reassigns them.
     */
    public static String HELP_CENTER_URL = "/ty-helpDocument-spa/index.html#/index?loginPlatformCode=";
    public static String CUSTOM_REPLY_URL = "/ty-helpDocument-spa/index.html#/detail?type=4&id=";
    /**
     * PUNCH_IN_LIST and CUSTOM_SERVER_URL are assigned only in cases 1 and 2. Under case 3, case 4
     * or default they keep "" or whatever an earlier call set.
     */
    public static String PUNCH_IN_LIST = "";
    public static String CUSTOM_SERVER_URL = "";
    /**
     * 任务里面的服务器地址
     */
    public static String MS_TASK = "https://ms-task.schoolcloud.example";
    public static String NEW_MESSAGE_LIST_URL = "";
    /**
     * 旧主模块家校助手选项展示 false
     * 新主模块家校助手选项不展示 true
     */
    public static boolean IS_DIANDI = false;
    /**
     * Cases 1 and 2 set YUNBI_URL, FLOWER_HOST and FORCE_URL. Cases 3 and 4 set YUNBI_URL and
     * FORCE_URL but leave FLOWER_HOST as it was.
     */
    public static String YUNBI_URL = "";
    public static String FLOWER_HOST = "";
    public static String FORCE_URL = "";

    //教师云资源平台  那个云资源存放作业试卷的  老云资源平台  资源库的资源全放在这个服务器
    public static String HOST_WORK = "";
    //新云资源平台  资源库的资源放在这个服务器
    public static String HOST_WORK_CLOUD = "";
    //作业服务器
    public static String HOST_WORK_EXAM = "";
    /**
     * Every value initEnvironment assigns to the HOST_* bases ends in "/", and the paths joined to
     * them start without one. For example, a base "X/" plus "cms-ft/createFid" gives
     * "X/cms-ft/createFid". HOST_CMS_QUESTION already ends in "cms-gateway/", so its joined paths
     * do not repeat that segment. HOST_WORK_EXAM is assigned only in cases 1 and 2.
     */
    public static String HOST_CMS_FT = "";
    public static String HOST_CMS_GATEWAY = "";
    public static String HOST_CMS_QUESTION = "";
    public static String HOST_CMS_UNIT = "";
    /**
     * Assigned in cases 1 and 2 only, to the same value in both. No joined field in this class is
     * built from it.
     */
    public static String GROWING_HOST_URL = "";
    //教学服务器
    public static String EDU_MESSAGER = "";
    //教学服务器
    public static String FRIENDCIRCLE = "";
    /**
     * Base for the message, mobile-class, micro-app and push-cid endpoints that initOnce builds.
     * Every value assigned to it ends in "eduopen/", matching join paths such as
     * "message/notice/send" that start without a slash.
     */
    public static String EDUOPEN = "";
    public static String WWP = "";
    //    学校服务器
    public static String EDU_ASSISTANT = "";

    /**
     * Only GET_ERROR_NOTE is built from this base, in initOnce. With a base "X/" that field
     * becomes "X/hxx_interface/router".
     */
    public static String HOST_HUIXUE = "";

    /**
     * No method in this class assigns NETDISK_CMS_FT or NETDISK_CMS_GATEWAY. Code outside must set
     * them before calling init_NETDISK_CMS_FT or init_NETDISK_CMS_GATEWAY. If those methods run
     * while the bases are still "", they produce host-less paths such as "/cms-ft/uploadify".
     */
    public static String NETDISK_CMS_FT = "";
    public static String NETDISK_CMS_GATEWAY = "";
    public static String OPENGATE_FILE_CENTER = "https://openapigateway.schoolcloud.example/";
    /**
     * 通知公告调阅
     **/
    public static String COMMENT_URL = "http://notice.t.schoolcloud.example/";
    /**
     * Personal-space base, assigned in all four cases without a trailing slash. The SPATIAL_*
     * paths therefore start with "/index.php": a base "X" gives
     * "X/index.php?r=openapi/trends/list". It stays "" under default unless an earlier call set
     * it.
     */
    public static String SPATIAL = "";
    public static String ARTICLE = "";
    public static String ARTICLE_BEAUTY_PREVIEW = "";
    public static String VIDEO_DETAIL_URL = "";
    /**
     * FIND_URL receives the same value in all four environment cases. Switching environments
     * therefore changes nothing for it, apart from replacing the initial "".
     */
    public static String FIND_URL = "";

    // 微应用商店
    public static String HOME_APP = "http://ms-microapp.schoolcloud.example/";
    /**
     * Case 4 explicitly sets AAM_URL to "", so under that environment anything built from it has
     * no host. Case 3 gives it its own address.
     */
    public static String AAM_URL = "";
    public static String GATEWAY_URL = "";
    public static String USER_LEVEL = "";
    public static String COLUMN_URL = "";
    public static String AAM_DEPT_QUERY = "/aamif/rest/";// 部门接口前缀
    public static String IM_RELATION = "";
    public static String IM_STATISTICS = "";
    /**
     * These int fields default to 0 and are set only in cases 1 and 2. Under case 3, case 4 or
     * default they stay 0 unless an earlier call set them.
     */
    public static int TENCENT_IM_APPID;
    public static int TENCENT_IM_ACCOUNT_TYPE;
    /**
     * The host for the H5 pages. H5_NOTIFICATION, H5_HOMEWORK, H5_ACTIVIY and H5_CLOCK are route
     * paths meant to follow a host. Their "#/" fragment means anything appended is a client-side
     * route, not a server path.
     */
    public static String H5_APP_URL = "http://wwp.schoolcloud.example";
    /**
     * Case 2 replaces these four paths and the two H5_GROWNAPP addresses with
     * "/Separated/.../dist/" variants. No other case assigns them. After case 2 has run in a
     * process, the variants remain even if initEnvironment is later called with another value.
     */
    public static String H5_NOTIFICATION = "/ty-notification-spa/index.html#/";
    public static String H5_HOMEWORK = "/homework/index.html#/";
    public static String H5_ACTIVIY = "/ty-active-spa/index.html#/";
    public static String H5_CLOCK = "/clock/index.html#/";
    public static String H5_GROWNAPPMAIN = "https://wwp.schoolcloud.example/growJxb/index.html#/";
    public static String H5_GROWNAPP = "https://wwp.schoolcloud.example/growApp/index.html#/";
    /**
     * Fixed absolute address with an explicit port. It is not part of any environment case.
     */
    public static String HOME_EDUYUN_APP = "http://gateway.system.eduyun.cn:40032";
    public static String DESK_URL = "";
    public static String WORKBENCH_URL = "";
    public static String FORM_URL = "";
    //巡检系统首页
    public static String REVIEW_URL = "";
    /**
     * Declared with an address, and only case 2 overrides it. Under cases 1, 3 and 4 it keeps the
     * declared value, unless case 2 has already run.
     */
    public static String SAFE_LOGIN = "http://msscy.schoolcloud.example";
    /**
     * These contacts, search and share fields start as "". initOnce fills them from EDU_MESSAGER,
     * so before initEnvironment runs they are unusable empty strings.
     */
    public static String CLASS_MEMBER = "";
    public static String DO_SEARCH = "";
    public static String GET_TREE = "";
    public static String SEARCH_SPACE = "";
    public static String SHARE_QR_CODE = "";
    public static String GET_ORGAID_USER_ICON = "";

    //获取常用联系人
    public static String ADDRESS_BOOK_OFTEN_CONTACT = "";
    //删除常用联系人
    public static String ADDRESS_BOOK_DEL_OFTEN_CONTACT = "";
    //添加为常用联系人
    public static String ADDRESS_BOOK_RECOMMENT_CONTACT = "";
    //申请加为好友
    public static String ADDRESS_BOOK_APPLY_FOR_FRIEND = "";
    //取消为好友列表
    public static String ADDRESS_BOOK_CANCEL_FOR_FRIEND = "";
    //获取通讯入住统计
    public static String ADDRESS_BOOK = "";
    //            查询通讯录好友列表
    public static String ADDRESS_FRIEND = "";
    //查询手机号是否已存在
    public static String QUERYPHONEACTCODE_ACCOUNT = "";
    //验证验证码是否正确
    public static String CHECKPHONEACTCODE_ACCOUNT = "";
    //验证老师创建班级 并获取小孩信息
    public static String VERITY_TEACHER_HPONE_NUM = "";
    //绑定家长与学生之间关系
    public static String BIND_PARENT_WITH_STUDENT = "";
    //搜索学校
    public static String QUERY_SCHOOL = "";
    //根据学校id查询班级信息
    public static String QUERY_CLASSLIST_BY_CHOOLID = "";
    //    消息提醒
    public static String MESSAGE_REMIND = "";
    //    查询手机端班级
    public static String QUERY_MOBILE_CLASS = "";
    //    工作平台登录接口
    public static String GATEWAY_LOGIN = "";
    //    应用列表
    public static String APPLIST_KEQIAO = "/microapp/applistforkeqiao?";
    //个推增加绑定cid
    public static String GETUI_ADD_CID = "";
    //个推删除绑定cid
    public static String GETUI_DELETE_CID = "";
    /**
     * Empty until initOnce joins it to HOST_HUIXUE.
     */
    public static String GET_ERROR_NOTE = "";
    /**
     * LOGIN, REGISTER and the third-party login fields are "" until initOnce builds them from
     * EDU_MESSAGER. Any login attempt before initEnvironment would send an empty address.
     */
    public static String LOGIN = "";
    public static String REGISTER = "";
    public static String LOGIN_THIRD = "";
    //account bind
    public static String LOGIN_THIRD_BIND = "";
    public static String LOGIN_THIRD_REMOVE_BIND = "";
    public static String LOGIN_THIRD_QUERY = "";
    public static String VERIFY_USER = "";
    public static String STUPARENTBIND = "";
    //验证当前密码是否默认密码
    public static String VERIFY_ACCOUNT_DEFAULT_PW = "";

    public static String DISCOVERY_GETLIST = "";
    //    作业
    public static String HOME_WORK_LIST = "";
    public static String HOME_WORK_DETAIL_T = "";
    public static String HOME_WORK_DETAIL = "";
    public static String HOME_WORK_VERIFY = "";
    //通知
    public static String CLASS_NOTIF = "";
    /**
     * Built at class load while EDU_MESSAGER is still "". The initial value is just
     * "classnotification/getNotificationResultData.action". initOnce later rewrites it as
     * EDU_MESSAGER plus that path, e.g.
     * "X/edu_messenger/classnotification/getNotificationResultData.action" for a base
     * "X/edu_messenger/". The same holds for each field below that is joined to EDU_MESSAGER.
     */
    public static String CLASS_NOTIF_DETAIL = EDU_MESSAGER + "classnotification/getNotificationResultData.action";
    public static String CLASS_NOTIF_STD_DETAIL = EDU_MESSAGER + "classnotification/getMStuNotificationResultData.action";
    public static String CLASS_NOTIF_PARENT_DETAIL = EDU_MESSAGER + "classnotification/getMParentNotificationResultData.action";
    //    家校圈
    public static String PHOT0_GALLERY_URL = "http://www.s.t.schoolcloud.example/index.php?r=wap/album/Index";
    /**
     * Both gallery and article addresses are absolute. initOnce reassigns them to the same
     * literals, so they never depend on the environment.
     */
    public static String ARTUCLE_URL = "http://www.s.t.schoolcloud.example/index.php?r=wap/blog/index/mine";
    /**
     * Ends with "/", so an identifier is appended. It has no host, and initOnce resets it to the
     * same literal.
     */
    public static String VERIFY_SESSION = "/aamif/rest/account/heartbeat/";
    //    成绩
    public static String REUSLT_NOTIF = EDU_MESSAGER + "scoremanage/getmScoreList.action";
    public static String REUSLT_STD_DETAIL = EDU_MESSAGER + "scoremanage/getStuScoreResultData.action";
    //    成绩新
    public static String REUSLT_NEW = EDU_MESSAGER + "score/getNewMScoreList.action";
    public static String REUSLT_DETAIL_NEW = EDU_MESSAGER + "score/getNewMScoreResultData.action";
    public static String REUSLT_PT_DETAIL_NEW = EDU_MESSAGER + "score/getNewMParentScoreResultData.action";
    //    发布
    //发布通知
    public static String CLASS_NOTIF_TEACH = EDU_MESSAGER + "dataService/insertMClassNotification.action";
    //发布作业
    public static String HOME_WORK_TEACH = EDU_MESSAGER + "dataService/insertMWorkMessage.action";
    //学科列表
    public static String TEACH_SUBJECTS = EDU_MESSAGER + "dataService/getSubjects.action";
    // 接班发布
    public static String CLASS_STUDENT = EDU_MESSAGER + "dataService/getStudentOrParentInfo.action";
    // 发布成绩
    public static String PUBLISH_SCORE = EDU_MESSAGER + "scoremanage/publishscore.action";
    //    教学
    public static String TEACH_PLAN = EDU_MESSAGER + "synClassroom/loadTeachPlanForMobile.action";
    public static String TEACH_PLAN_XD = EDU_MESSAGER + "dataService/getPeriodsAndSubjects.action";
    public static String TEACH_PLAN_XK = EDU_MESSAGER + "dataService/getEditions.action";
    public static String TEACH_PLAN_VER = EDU_MESSAGER + "dataService/getGradeAndVolumes.action";
    public static String TEACH_LOAD_KNOWLEDGE = EDU_MESSAGER + "synClassroom/loadKnowledge.action";
    public static String TEACH_PUSH_RES = EDU_MESSAGER + "synClassroom/pushResource.action";
    //删除消息
    public static String DELETE_HOMEWORK = EDU_MESSAGER + "app/deleteWorkMessageRowDataById.action";
    public static String DELETE_CLASS = EDU_MESSAGER + "classnotification/delNotifi.action";
    public static String DELETE_REULST = EDU_MESSAGER + "scoremanage/delscore.action";
    //查询机构内成员
    public static String GETORGANIZE = EDU_MESSAGER + "dataService/getClassMemberList.action";

    public static String GETAAMAREASORSCHOOLS = EDU_MESSAGER + "usermanage/getAreasOrSchools.action";
    public static String GETAAMSCHOOL = EDU_MESSAGER + "usermanage/getAamSchools.action";
    //获取版本更新
    public static String VERSIONUPDATE_UPDATE = EDU_MESSAGER + "dataService/versionUpdate.action";
    //验证手机号和验证码
    public static String VALIDATEPWD = EDU_MESSAGER + "usermanage/modifyPhonePsdStep1.action";
    //修改密码
    public static String CHANEGPWD = EDU_MESSAGER + "UserData/mobileResetpassword.action";
    //上传头像
    public static String UPLOADHEAD = EDU_MESSAGER + "usermanage/uploadHeadPic.action";

    /**
     * Path fragment with slashes at both ends. init_ICON_INTERFACE places it between
     * ACCOUNT_RELATION and the two platform codes.
     */
    public static String USER_ICON = "/msapi/face/b/";

    //第三方帐号上传头像
    public static String SAVE_HEAD_LOGO_BY_URL = EDU_MESSAGER + "account/saveUserHeadLogoByUrl.action?diandino=";

    /**
     * Ends with "?", so the caller appends query parameters directly. initOnce keeps that trailing
     * "?" when it rebuilds the field.
     */
    public static String TEACH_APP_HISTORY = EDU_MESSAGER + "articleHistory.jsp?";
    public static String CLASS_APP_HISTORY = EDU_MESSAGER + "classroom/classroomHistory.jsp?";
    //新闻接口
    public static String TEACH_KIND = EDU_MESSAGER + "articleManage/findTypeAndIsView.action";
    public static String TEACH_TYPE = EDU_MESSAGER + "articleManage/clientSpecialList.action";
    public static String TEACH_LIST = EDU_MESSAGER + "articleManage/findAllArticleClient.action";
    public static String TEACH_COMMENTS_LIST = EDU_MESSAGER + "articleManage/findArticleComment.action";
    public static String TEACH_COLLECTION = EDU_MESSAGER + "articleManage/addArticleCollect.action";
    public static String TEACH_ADDBROWER = EDU_MESSAGER + "articleManage/insertStatMessageByAnZhuo.action";
    public static String TEACH_DELETE_COLLECTION = EDU_MESSAGER + "articleManage/cancelArticleCollect.action";
    public static String TEACH_COLLECTION_LIST = EDU_MESSAGER + "articleManage/findArticleCollectByUserName.action";
    public static String TEACH_SENDBLOG = EDU_MESSAGER + "articleManage/sendBlog.action";
    //新闻老接口
    public static String TEACH_KIND_T = EDU_MESSAGER + "teacherArticleManage/findTypeAndIsView.action";
    public static String TEACH_TYPE_T = EDU_MESSAGER + "teacherArticleManage/clientSpecialList.action";
    public static String TEACH_LIST_T = EDU_MESSAGER + "teacherArticleManage/findAllArticleClient.action";
    //新闻列表接口 首页新闻新接口
    public static String TEACH_LIST_T_NEW = EDU_MESSAGER + "teacherArticleManage/findAllArticleClientNewByOneSubject.action";
    //推荐新闻列表接口 首页推荐新闻新接口
    public static String TEACH_TOP_T_NEW = EDU_MESSAGER + "teacherArticleManage/findIsTopArticleByOneSubject.action";
    public static String TEACH_DETAIL_T = EDU_MESSAGER + "teacherArticleManage/findArticleClient.action";
    // 专题推送新老都要走新的详情接口
    public static String TEACH_DETAIL_T_PUSH_NEW = EDU_MESSAGER + "articleManage/findArticleClient.action";
    // 点赞接口 需要加上课程id
    public static String TEACH_PRAISE_T_NEW = EDU_MESSAGER + "teacherArticleManage/isGoodByOneSubject.action";
    // 添加评论
    public static String TEACH_ADD_COMMENTS_T_NEW = EDU_MESSAGER + "teacherArticleManage/addArticleCommentByOneSubject.action";
    //    删除评论接口
    public static String TEACH_DELETE_COMMENTS_T = EDU_MESSAGER + "teacherArticleManage/delComment.action";
    public static String TEACH_COMMENTS_LIST_T = EDU_MESSAGER + "teacherArticleManage/findArticleComment.action";
    // 查询评论
    public static String TEACH_COMMENTS_LIST_T_NEW = EDU_MESSAGER + "teacherArticleManage/findArticleCommentByOneSubject.action";

    public static String TEACH_COLLECTION_T = EDU_MESSAGER + "teacherArticleManage/addArticleCollect.action";
    public static String TEACH_DELETE_COLLECTION_T = EDU_MESSAGER + "teacherArticleManage/cancelArticleCollect.action";
    public static String TEACH_COLLECTION_LIST_T = EDU_MESSAGER + "teacherArticleManage/findArticleCollectByUserName.action";
    public static String TEACH_SENDBLOG_T = EDU_MESSAGER + "teacherArticleManage/sendBlog.action";

    /**
     * EDU_MESSAGER-based endpoints in this block are rebuilt by initOnce. A new EDU_MESSAGER field
     * added here also needs a matching line there, or it keeps its load-time relative value.
     */
    public static String GUIDANCE_COLLECTION = EDU_MESSAGER + "api/collect.action";
    public static String COMMON_PROBLEM = EDU_MESSAGER + "doc/FAQ_android.html";
    public static String SAVE_GUIDANCE_FILE = EDU_MESSAGER + "appFile/saveAppFileByUrl.action";

    //订阅列表接口
    public static String TEACH_GETSUBSCRIBELIST = EDU_MESSAGER + "articleManage/getSubscribeList.action";
    //订阅接口
    public static String TEACH_SUBSCRIBEARTICLE = EDU_MESSAGER + "articleManage/subscribeArticle.action";
    //取消订阅接口
    public static String TEACH_UNSUBSCRIBEARTICLE = EDU_MESSAGER + "articleManage/unsubscribeArticle.action";
    //订阅获取类型
    public static String TEACH_GETARTICLETYPELIST = EDU_MESSAGER + "articleManage/getArticleTypeList.action";
    //文件上传接口
    public static String UPLOADFILE = EDU_MESSAGER + "appFile/uploadFile.action";
    //获取资源列表
    public static String GETAPPFILELIST = EDU_MESSAGER + "appFile/getAppFileList.action";
    //下载
    public static String DOWNADDRESS = EDU_MESSAGER + "appFile/downloadFile.action?fezoId=";

    //查询手机验证码信息
    public static String QUERYPHONEACTCODE = EDU_MESSAGER + "UserData/queryPhoneActCode.action";
    //绑定手机信息
    public static String BINDPHONE = EDU_MESSAGER + "UserData/bindPhone.action";
    //解绑手机信息
    public static String UNBINDPHONE = EDU_MESSAGER + "UserData/unbindPhone.action";
    //验证校验码
    public static String ACCVALIDATE = EDU_MESSAGER + "UserData/accValidate.action";
    //验证校验码
    public static String CHECKPHONEACTCODE = EDU_MESSAGER + "UserData/checkPhoneActCode.action";
    //重设密码
    public static String RESETPASSWORD = EDU_MESSAGER + "UserData/resetPassWord.action";
    //问答发起提问:示例问答
    public static String ASKAQUESTION = EDU_MESSAGER + "questionManage/askAQuestion.action";
    //根据编码获取用户数据
    public static String GETUSERINFOBYID = EDU_MESSAGER + "dataService/getUserInfoById.action";

    //添加模版
    public static String ADD_TEMPLATE = EDU_MESSAGER + "messageManage/insertMessageManage.action";
    //修改模版
    public static String MODIFY_TEMPLATE = EDU_MESSAGER + "messageManage/updateMessageManage.action";
    //删除模版
    public static String DELETE_TEMPLATE = EDU_MESSAGER + "messageManage/delMessageManage.action";
    //获取模版
    public static String FIND_TEMPLATE = EDU_MESSAGER + "messageManage/findAllMessageManage.action";

    //家长申请状态
    public static String PARENT_STATE = EDU_MESSAGER + "app/getParentVerifyDetail.action";

    //活动签到
    public static String ACTIVITY_CHECKIN = FRIENDCIRCLE + "userSignIn/insertUserSignIn";
    //活动签到详情
    public static String ACTIVITY_CHECKIN_DETAIL = FRIENDCIRCLE + "userSignIn/findUserSignIn";

    //    通讯录
    public static String USER_CONTACTS = EDU_MESSAGER + "UserData/getUserData.action";

    //家校悦读
    //家长读校
    public static String APP_PARENT_SCHOOL = EDU_MESSAGER + "learn/insertPRes.action";
    //获取教师发送课程列表接口
    public static String APP_PARENT_SCHOOL_LIST = EDU_MESSAGER + "learn/getParentMLearnList.action";
    //获取家长读校练习原始数据
    public static String APP_PARENT_SCHOOL_LIST_P = EDU_MESSAGER + "learn/getSendPListData.action";

    //档案相关接口
    //发布档案
    public static String ARCHIVES_ADD = FRIENDCIRCLE + "groupup/add";
    //信息列表
    public static String ARCHIVES_SHARE_LINK = FRIENDCIRCLE + "groupup/addIsUrls";
    //档案栏目列表
    public static String ARCHIVES_ADDSECTIONSHOW = FRIENDCIRCLE + "groupup/addSectionShow";
    //班级信息栏显示
    public static String ARCHIVES_FINDCLASSSHOW = FRIENDCIRCLE + "groupup/findClassShow";

    /**
     * FRIENDCIRCLE is "" at load, so this starts as "groupup/findSendWordList". Every value the
     * environment cases assign to FRIENDCIRCLE ends in "friendcircle/", so after initOnce the
     * field reads "…/friendcircle/groupup/findSendWordList".
     */
    public static String ARCHIVES_FINDSENDWORDLIST = FRIENDCIRCLE + "groupup/findSendWordList";

    //查询优秀人物
    public static String ARCHIVES_FINDGOOD = FRIENDCIRCLE + "groupup/findGoodByPersonId";
    //档案查询班级学校
    public static String ARCHIVES_GROUPUPSHOW = FRIENDCIRCLE + "groupup/groupUpShow";
    //档案查询学校的业务组织编码
    public static String ARCHIVES_SCHOOLSHOW = FRIENDCIRCLE + "groupup/schoolShow";
    //添加新评论
    public static String ARCHIVES_ADDNEWCOMMENTS = FRIENDCIRCLE + "groupup/addNewComments";
    //点击档案详情增加浏览次数
    public static String ARCHIVES_GETPUBLISHTYPE = FRIENDCIRCLE + "groupup/getPublishType";
    //点赞点赞人多少人用于档案评论的添加点赞
    public static String ARCHIVES_CHECKPRAISESUM = FRIENDCIRCLE + "groupup/checkPraiseSum";
    //档案添加点赞
    public static String ARCHIVES_ADDPICPRAISE = FRIENDCIRCLE + "groupup/addPicPraise";
    //删除档案
    public static String ARCHIVES_DELGROUPUP = FRIENDCIRCLE + "groupup/delGroupUp";
    //添加评论
    public static String ARCHIVES_NEWCOMMENT = FRIENDCIRCLE + "groupup/newComment";
    //删除评论
    public static String ARCHIVES_DELCOMMENTS = FRIENDCIRCLE + "groupup/delComment";
    //删除所有评论
    public static String ARCHIVES_DEL_ALL_COMMENT = FRIENDCIRCLE + "groupup/delAllComment";
    /**
     * This is a separate endpoint from ARCHIVES_DELCOMMENTS ("delAComment" versus "delComment").
     * The two are not interchangeable.
     */
    public static String ARCHIVES_DEL_COMMENT = FRIENDCIRCLE + "groupup/delAComment";
    //档案详情
    public static String ARCHIVES_ARCHIVES_DETAIL = FRIENDCIRCLE + "groupup/getPicById";
    //班级圈分享，异步发送
    public static String ARCHIVES_SHARE = FRIENDCIRCLE + "groupup/share";
    //批量修改成 分享状态
    public static String ARCHIVES_UPDATEPUBLISHTYPE = FRIENDCIRCLE + "groupup/updatePublishType";
    //新接口分享中的分享图片获取路径
    public static String ARCHIVES_SHAREURL = FRIENDCIRCLE + "groupup/shareUrl";
    //新接口分享中的分享内容获取路径
    public static String ARCHIVES_SHARETEACHERCONTENT = FRIENDCIRCLE + "groupup/shareTeacherContent";
    //尝试去右边展示关于评论的列表--这个依然是评论列表
    public static String ARCHIVES_COMMENTS = FRIENDCIRCLE + "groupup/getShowComments";
    //添加点赞
    public static String ARCHIVES_ADDPRAISE = FRIENDCIRCLE + "groupup/addPraise";

    // 获取系统消息未读数量
    public static String COUNT_SYS_MSG = EDU_MESSAGER + "systemMessage/statMessageCount.action";

    //云资源平台新接口  返回数据外层直接时data
    public static String CMS_DOWNLOAD_FID = HOST_CMS_FT + "cms-ft/download?fid=";
    /**
     * CMS_* and the other HOST_CMS_*, HOST_WORK* joins in this block are rebuilt by init, not
     * initOnce. A new field of this kind needs a matching line in init.
     */
    public static String CMS_CREATE_FID = HOST_CMS_FT + "cms-ft/createFid";
    public static String CMS_FILE_RESUME = HOST_CMS_FT + "cms-ft/fileResume";

    //建立上传课件表关系  参数 url  type 3  avNo  fileId notificationId    upCode dgId
    public static String CMS_UPLOAD_BOS_FILE = HOST_CMS_GATEWAY + "cms-gateway/finishUploadBosFile";

    //发送普通作业 提交重做  参数 hwNo
    public static String WORK_REVISE = HOST_WORK_EXAM + "exam/homeWork/sendBackHomeWork";


    //保存用户教材 参数 cid  sid 多个用逗号隔开
    public static String WORK_SAVE_BOOK = HOST_WORK_CLOUD + "res-course/userTextBook/saveUserTextBook";
    //删除用户教材 参数 cid  sid 多个用逗号隔开
    public static String WORK_DEL_BOOK = HOST_WORK_CLOUD + "res-course/userTextBook/delUserTextBook";
    //获取教材 返回数据外层直接时data
    public static String WORK_GET_BOOK = HOST_WORK_CLOUD + "res-course/resource/queryTextbooks";

    //查询用户已保存教材 返回数据外层直接时data
    public static String WORK_QUERY_BOOK = HOST_WORK_CLOUD + "res-course/userTextBook/listUserTextBook";
    //查询章节目录 返回数据外层直接时data
    public static String WORK_QUERY_CHAPTER = HOST_WORK_CLOUD + "res-course/resource/queryChapters";
    //查询学段列表 返回数据外层直接时data
    public static String WORK_QUERY_PERIODS = HOST_WORK_CLOUD + "res-course/resource/queryPeriods";
    //查询学科列表  参数 periodsId  返回数据外层直接时data
    public static String WORK_QUERY_SUBJECT = HOST_WORK_CLOUD + "res-course/resource/querySubjects";
    //查询版本列表  参数 subjectId  periodsId 返回数据外层直接时data
    public static String WORK_QUERY_EDITIONS = HOST_WORK_CLOUD + "res-course/resource/queryEditions";
    //查询册别 参数eid sid hid  （多个参数Id用逗号隔开，一个参数不可多选） 返回数据外层直接时data
    public static String WORK_QUERY_VOLUMES = HOST_WORK_CLOUD + "res-course/resource/queryVolumes";


    //获取我的引导提问 参数 classId  userId
    public static String WORK_MY_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/myGuidance1";
    //添加引导提问 参数  全部在body里面添加
    public static String WORK_ADD_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/addGuidance";
    //更新引导提问 参数 全部在body里面添加
    public static String WORK_UPDATE_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/updateGuidance";
    //更新并且推送引导提问 参数 guidanceId
    public static String WORK_UPDATE_AND_PUSH_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/updateAndPush";
    //发布引导提问
    public static String WORK_PUBLISH_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/publishGuidance";
    //引导提问催办；下载文件
    public static String WORK_GET_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/getGuidance";
    //    发布引导提问，先添加后发布
    public static String WORK_CREATE_GUIDANCE = HOST_WORK_EXAM + "exam/guidance/createAndpush";

    //获取我的题库列表  参数 userId
    public static String WORK_MY_QUESTION_LIST = HOST_WORK_EXAM + "exam/exam/myQuesList";
    //获取班级公开题库列表  参数 userId  classId
    public static String WORK_SHARE_QUESTION_LIST = HOST_WORK_EXAM + "exam/exam/shareQuesList";
    //题目收藏取消收藏   参数 questionId  userId
    public static String WORK_QUESTION_FAV = HOST_WORK_EXAM + "exam/exam/questionFav";
    //优秀题目收藏设置  参数 questionId  excellent
    public static String WORK_EXCELLENT_QUESTION_FAV = HOST_WORK_EXAM + "exam/exam/excellentQuesFav";

    //题目详情  参数 questionId  examId userId classId
    public static String WORK_GET_QUESTION_DETAIL = HOST_WORK_EXAM + "exam/exam/getQuestionById";


    //获取优质题库列表  参数 subjectCode   layerCode  typeCode
    public static String WORK_QUALITY_QUESTION_LIST = HOST_CMS_QUESTION + "question/pageQuery";
    //获取知识点列表  参数 periods grade(volumes) subject
    public static String WORK_QUALITY_QUESTION_POINT = HOST_CMS_QUESTION + "exampoint/getExampointByChapterId";
    //获取题目详情  参数 questionId
    public static String WORK_QUALITY_QUESTION_DETAIL = HOST_CMS_QUESTION + "question/getQuestionDetailById";


    //试题引导提问 参数 questionId  accessoryId  （必填text or accessoryId） classId text accessoryName accessorySize classId className publishName guidanceIdGuidanceStatus
    public static String WORK_PUBLISH_QUESTION = HOST_WORK_EXAM + "exam/exampublish/examPublish";

    // 获取我的试卷练习列表
    public static String EXAM_HAS_SUBMIT = HOST_WORK_EXAM + "exam/hwGuidance/listHwGuidanceByIds";
    // 详情
    public static String EXAM_DETAIL = HOST_WORK_EXAM + "exam/exampublish/analyzeView";
    //教师分析
    public static String EXAM_ANALYZE = HOST_WORK_EXAM + "exam/exampublish/getQuesAnaly";
    //教师针对答题人分析详情
    public static String EXAM_ANALYZE_DETAIL = HOST_WORK_EXAM + "exam/exampublish/analyzeDetail";
    /**
     * The exam-student endpoints are rebuilt in init from HOST_WORK_EXAM. HOST_WORK_EXAM is
     * assigned only in cases 1 and 2, so under case 3 or 4 these take whatever base was there
     * before.
     */
    public static String EXAM_QUESTION_DETAIL = HOST_WORK_EXAM + "exam/examstu/exerciseInit";
    public static String EXAM_COMMIT_ANSWER = HOST_WORK_EXAM + "exam/examstu/exerciseSave";
    public static String EXAM_DELETE = HOST_WORK_EXAM + "exam/exampublish/examPaperHistoryDel";

    /**
     * 家校悦读--课堂评测3.0
     **/
    //student get homework list
    public static String GET_HONEWORK_LIST = HOST_WORK_EXAM + "exam/hwGuidance/hwGuidanceListNew";
    //单个作业（同一列表接口，带 hwId 和 cid）
    public static String GET_SINGLE_HONEWORK_LIST = HOST_WORK_EXAM + "exam/hwGuidance/hwGuidanceListNew";
    //拍照作业（答题卡）：上传页面照片，提交页面答案
    public static String PAI_UPLOAD = HOST_WORK_EXAM + "exam/pai/uploadPage";
    /**
     * PAI_UPLOAD and PAI_SUBMIT sit under the same "exam/pai/" prefix. The upload of page photos
     * and the submission of answers are two separate calls.
     */
    public static String PAI_SUBMIT = HOST_WORK_EXAM + "exam/pai/submitAnswers";
    //delete homework
    public static String NEW_DELETE_HONEWORK = HOST_WORK_EXAM + "exam/homeWork/deleteHWById";
    //删除引导提问列表
    public static String NEW_DELETE_GUIDANCE_HONEWORK = HOST_WORK_EXAM + "exam/guidance/deletePublish";
    public static String GUIDANCE_ADD_COMMENT = HOST_WORK_EXAM + "exam/guidance/addCommment";
    public static String GUIDANCE_DELETE_COMMENT = HOST_WORK_EXAM + "exam/guidance/v2/deleteCommment";
    //新增点赞删除点赞
    public static String GUIDANCE_ADD_PRAISE = HOST_WORK_EXAM + "exam/guidance/praise";
    public static String GUIDANCE_DEL_PRAISE = HOST_WORK_EXAM + "exam/guidance/cancelPraise";
    //新增指导提问评论和点赞批量
    public static String GUIDANCE_BATCH_COMMENT = HOST_WORK_EXAM + "exam/guidance/batchCommment";

    //New create homework by file.
    public static String NEW_CREATE_HONEWORK = HOST_WORK_EXAM + "exam/homeWork/createHomeWork";
    //查询未提交作业。
    public static String UN_COMMIT_HOMEWORK_LIST = HOST_WORK_EXAM + "exam/homeWork/submitStudent";
    //查询口语练习作业详情
    public static String SPONKEN_HW_DETAIL = HOST_WORK_EXAM + "exam/homeWork/spokenHWDetail";
    //查询口语练习语音列表成绩
    public static String SAVE_SPONKEN_RESULT = HOST_WORK_EXAM + "exam/homeWork/saveSpokenResult";
    //查询口语练习结果
    public static String SPONKEN_RESULT_DETAIL = HOST_WORK_EXAM + "exam/homeWork/spokenResultDetail";
    /**
     * Unlike its neighbours, this reminder endpoint is joined to EDU_MESSAGER. It is rebuilt in
     * init, so init depends on EDU_MESSAGER as well as the exam and cloud bases.
     */
    public static String SEND_REMIND_HOMEWORK = EDU_MESSAGER + "studentwork/sendwork";
    //新的提醒完成作业
    public static String SEND_NEW_REMIND_HOMEWORK = "/res-course/homeWork/pushHwMessage";
    /**
     * Relative until init rebuilds it from HOST_WORK_EXAM.
     */
    public static String HOMEWORK_NOTIFICATION_CONFIRM = HOST_WORK_EXAM + "exam/homeWork/commitHomeWorkT4";
    public static String NEW_HOMEWORK_DETAIL = HOST_WORK_EXAM + "exam/homeWork/homeWorkDetailNew";
    public static String SPOKEN_HOMEWORK_DETAIL = HOST_WORK_EXAM + "exam/homeWork/v2/spokenHWDetail";
    public static String NEW_HOMEWORK_GUIDANCE_DETAIL = HOST_WORK_EXAM + "exam/guidance/guidancePushDetail";
    public static String NEW_HOMEWORK_HW_SCORE = HOST_WORK_EXAM + "exam/homeWork/hwScore";

    ///家校悦读
    //学生作业接口
    public static String POST_HOMEWORK_PRAISE = HOST_WORK_EXAM + "exam/homeWork/praised";
    public static String POST_DEL_HOMEWORK_PRAISE = HOST_WORK_EXAM + "exam/homeWork/deletePraised";
    public static String POST_HOMEWORK_COMMENT = HOST_WORK_EXAM + "exam/homeWork/addEvaluation";
    public static String POST_HOMEWORK_DELETE_COMMENT = HOST_WORK_EXAM + "exam/homeWork/deleteEvaluation";
    public static String POST_HOMEWORK_GUIDANCE_ADD_ANSWER = HOST_WORK_EXAM + "exam/guidance/addAnswer";
    //回复作业辅导（同 addAnswer）
    public static String POST_HOMEWORK_GUIDANCE_COMMENT = HOST_WORK_EXAM + "exam/guidance/addAnswer";
    public static String POST_HOMEWORK_GUIDANCE_DELETE_COMMENT = HOST_WORK_EXAM + "exam/guidance/deleteAnswer";
    /**
     * HOMEWORK_DOWNLOAD and HOMEWORK_FILE_PATH both end in "resourceId=", so the resource id is
     * appended as the query value.
     */
    public static String HOMEWORK_DOWNLOAD = HOST_WORK_EXAM + "exam/homeWork/download?resourceId=";
    public static String HOMEWORK_FILE_PATH = HOST_WORK_EXAM + "exam/homeWork/getFilePath?resourceId=";
    public static String COMMIT_HOMEWORK = HOST_WORK_EXAM + "exam/homeWork/commit";
    public static String COMMIT_BLEND_HOMEWORK = HOST_WORK_EXAM + "exam/homeWork/commitBlendHomeWork";
    public static String COMMIT_GUIDANCE_EXTRA = HOST_WORK_EXAM + "exam/guidance/commit";
    public static String DELETE_ANSWER = HOST_WORK_EXAM + "exam/homeWork/deleteAnswers";
    public static String UPLOAD_ATTACHMENT = HOST_WORK_EXAM + "exam/homeWork/uploadify";
    public static String UPLOAD_CHAT_IMG = EDU_MESSAGER + "teacherArticleManage/uploadFile.action";
    //云资源平台--课堂与作业
    //评论相关
    public static String INTERACTIVE_GET_COMMENT = HOST_WORK_CLOUD + "res-course/comments/allList";
    public static String INTERACTIVE_SEND_COMMENT = HOST_WORK_CLOUD + "res-course/comments/add";
    public static String INTERACTIVE_DELETE_COMMENT = HOST_WORK_CLOUD + "res-course/comments/delete";

    //点赞相关
    public static String INTERACTIVE_ADD_PRAISE = HOST_WORK_CLOUD + "res-course/common/praise";
    public static String INTERACTIVE_DELETE_PRAISE = HOST_WORK_CLOUD + "res-course/common/canclePraise";
    public static String INTERACTIVE_PRAISE_INFO = HOST_WORK_CLOUD + "res-course/common/queryPraiseDetail";

    public static String WORK_IMAGE_PAINT = HOST_WORK_EXAM + "exam/hwGuidance/paint";
    public static String WORK_DELETE_PAINT = HOST_WORK_EXAM + "exam/hwGuidance/deletePaint";
    //家校悦读结束

    // 三方登录相关接口
    public static String CLASS_MANAGEMENT_QUERY_MEMBER = "/aamif/rest/thirdly/member/query";

    /**
     * The CLASS_MANAGEMENT_* paths under "/aamif/rest" carry no host. initOnce resets them to the
     * same literals, so they are identical in every environment.
     */
    public static String CLASS_MANAGEMENT_JOIN_CLASS = "/aamif/rest/classInfo/manage/quicklyJoinClass";

    public static String CLASS_MANAGEMENT_DEL_MEMBER = "/aamif/rest/member/del";

    /**
     * Member-management paths on EDU_MESSAGER sit among the host-less AAM paths, yet they are full
     * addresses once initOnce has run.
     */
    public static String CLASS_MANAGEMENT_ADD_MEMBER = EDU_MESSAGER + "account/addStudent";

    public static String CLASS_MANAGEMENT_ADD_PARENT = EDU_MESSAGER + "account/addParent";

    public static String CLASS_MANAGEMENT_STUDENT_BIND_PARENT = EDU_MESSAGER + "account/stubindparent";
    public static String CLASS_MANAGEMENT_SEND_SMS_FOR_INVITE = EDU_MESSAGER + "account/sendSmsForInvite";

    public static String CLASS_MANAGEMENT_RESET_PASSWORK = "/aamif/rest/user/batchsetpasswd";

    public static String CLASS_MANAGEMENT_MODIFY_NAME = "/aamif/rest/user/setinfo";

    /**
     * Contains one "%s" slot plus a fixed range of start=0 to end=100. The value is not a usable
     * path until that slot is filled, for example by a format call with one argument.
     */
    public static String CLASS_MANAGEMENT_GET_BIND_PARENT = "/aamif/rest/linked/%s?start=0&end=100";

    public static String CLASS_MANAGEMENT_GET_CLASSINFO = EDU_MESSAGER + "account/getInfoByClassCode";

    //获取空间用户基本信息
    public static String GET_SPACE_USERINFO = "/aamif/rest/account/getuserinfo";
    //更新空间信息
    public static String UPDATE_SPACE_USERINFO = "/aamif/rest/classInfo/upgrade/updateUserInfo";
    //获取教师任教信息
    public static String GET_USER_TEACH_INFO = "/aamif/rest/teacherSubject/queryTeacherMajorSubject";

    /**
     * These two "/cms-gateway" paths are host-less and are not joined to HOST_CMS_GATEWAY here.
     */
    public static String GET_USER_TEACH_XUEDUAN_INFO = "/cms-gateway/queryPeriods";

    public static String GET_USER_TEACH_XUEDUAN_SUBJECT_INFO = "/cms-gateway/querySubjects";

    public static String GET_USER_INFO_FROM = "/aamif/rest/get/userFromInfo";

    //编辑教师任教信息
    public static String UPDATE_TEACH_SUBJECT = "/aamif/rest/teacherSubject/updateMajorSubject";
    //回执
    public static String SCHOOL_NOTIFI_RECEIPT = EDU_MESSAGER + "schoolnotification/receipt.action";

    //用户最新四张图片
    public static String USER_LATEST_FOUR_PIC = FRIENDCIRCLE + "groupup/findNewGroupUpShowImage";
    //是否接收公众号消息
    public static String IS_RECEIVE_PUB_MES = EDU_MESSAGER + "articleManage/isSendSubscribe.action";
    //获取公众号详情 教师
    public static String GET_PUB_DETAIL_TEACHER = EDU_MESSAGER + "teacherArticleManage/typeInfoAndIsSendMsg.action";
    //获取公众号详情 家长
    public static String GET_PUB_DETAIL_PARENT = EDU_MESSAGER + "articleManage/typeInfoAndIsSendMsg.action?";
    //扫码获取作业接口
    public static String GET_WORKINFO_BY_SCAN_QRCODE = HOST_CMS_UNIT + "rest/resCodeInfo/";
    //扫码获取上传bos服务器的fid
    public static String UPLOAD_PIC_BY_SCAN_QRCODE = HOST_CMS_FT + "cms-ft/upload";
    //扫码——听力接口
    public static String GET_LISTEN_BY_SCAN_QRCODE = EDU_MESSAGER + "answer/getResCodeInfo.action";
    //扫码上传答案接口
    public static String UPLOAD_MY_QRCODE_ANSWER = HOST_CMS_UNIT + "rest/submitAnswer";
    //系统消息设置 扫码登录标记
    public static String EDU_ASSINTANT_SCAN_LOGIN = EDU_ASSISTANT + "msg/msgHeartbeat/addLoginFlag";
    //教圈登录绑定身份证号码
    public static String ID_CARD_BIND = EDU_MESSAGER + "account/idcardBind";
    //教圈登录取消绑定身份证号码
    public static String ID_CARD_UNBIND = EDU_MESSAGER + "account/cancleidcardBind";
    //查询用户是否可以改名（需要积分兑换）
    public static String IS_CHANGE_NAME = EDU_MESSAGER + "account/isChangeName";
    //更新用户名
    public static String UPDATE_USERINFO = EDU_MESSAGER + "account/updateUserInfo.action";

    //任教班级信息接口
    public static String GET_CALSSROOM_LIST = HOST_WORK + "coursecenter_api/classRoom/crGeneralList";
    //获取学科列表
    public static String GET_STUDENT_SUBJECT_LIST = HOST_WORK + "coursecenter_api/classRoom/getCrSubTyes";
    //删除已有班级
    public static String GET_CALSSROOM_DELETE = HOST_WORK + "coursecenter_api/classRoom/delete";
    //推入班级
    public static String GET_CLASSROOM_PUSH = HOST_WORK + "coursecenter_api/classRoom/classRoomPush";
    //重命名班级接口
    public static String GET_CLASSROOM_RENAME = HOST_WORK + "coursecenter_api/classRoom/updateClassRoomInfo";
    //获取班级详情
    public static String GET_NEW_CLASSROOM_DETAIL = HOST_WORK + "coursecenter_api/classRoom/crDetailByUserId";
    //获取资源库文件列表
    public static String GET_RESOURCES_LIST = HOST_WORK_CLOUD + "res-course/cloud/cloudList";
    //获取精品资源列表
    public static String GET_BOUTIQUE_RESOURCES_LIST = HOST_WORK_CLOUD + "res-course/cloud/courseBoutiqueList";
    //获取资源库文件分类
    public static String GET_RESOURCES_CLASSFICATION = HOST_WORK_CLOUD + "res-course/cloud/cloudType";
    //上传资源库文件
    public static String UPLOAD_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/cloudUpload3";
    //删除资源库文件
    public static String DELETE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/deleteCloud";
    //移动资源库文件
    public static String MOVE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/moveCloud";
    //分享资源库文件接口
    public static String SHARE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/shareCloud";
    //取消分享资源库文件接口
    public static String CANCEL_SHARE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/cancleShare";
    //更新资源库文件接口
    public static String UPDATE_RESOURCES_INFO = HOST_WORK_CLOUD + "res-course/cloud/updateResourceInfo";
    //更新资源库文件类型接口
    public static String UPDATE_RESOURCES_TYPE = HOST_WORK_CLOUD + "res-course/cloud/updateResType";
    //收藏资源库文件接口
    public static String COLLECTION_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/collectionRes";
    //取消收藏资源库文件接口
    public static String CANCEL_COLLECTION_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/cancleCollect";
    /**
     * Rebuilt from EDU_MESSAGER in initOnce.
     */
    public static String SEND_MESSAGE_TIPS = EDU_MESSAGER + "account/sendSms";
    public static String GET_GRADE_INFO = "/aamif/rest/classInfo/manage/liveClassList";

    /***
     * 云资源平台
     */

    public static String PORTAL_URL = EyuPreference.I().getString(EyuPreference.I().getAccount() + "_spaceUrl", "http://www.cityportal.example");

    // 发布通知
    public static String NOTICE_PUBLISH = PORTAL_URL + "/index.php?r=api/classnotice/publishnotice";
    //教学通知列表
    public static String NOTICE_LIST = PORTAL_URL + "/index.php?r=api/classnotice/getnoticelist";
    // 教学通知详情
    public static String NOTICE_DETAIL = PORTAL_URL + "/index.php?r=api/classnotice/getnoticedetail";
    //删除通知
    public static String NOTICE_DELETE = PORTAL_URL + "/index.php?r=api/classnotice/delnoticebyid";
    //  确认通知
    public static String NOTICE_CONFIRM = PORTAL_URL + "/index.php?r=api/classnotice/confirmwork";
    //  成绩:家长列表
    public static String SCORE_LIST_P = PORTAL_URL + "/index.php?r=api/score/parentgetscoredata";
    //  成绩:学生列表
    public static String SCORE_LIST_S = PORTAL_URL + "/index.php?r=api/score/studentgetscoredata";
    //  成绩:家长详情
    public static String SCORE_DETAIL_P = PORTAL_URL + "/index.php?r=api/score/parentgetscoreinfo";
    //  成绩:老师列表
    public static String SCORE_LIST_T = PORTAL_URL + "/index.php?r=api/score/getmpscorelist";
    //  成绩:老师详情
    public static String SCORE_DETAIL_T = PORTAL_URL + "/index.php?r=api/score/getscorepresultdata";
    //空间名称信息
    public static String USER_GET_INFO = PORTAL_URL + "/index.php?r=api/version/getinfo";
    //保存名称信息
    public static String USER_SET_INFO = PORTAL_URL + "/index.php?r=api/version/setinfo";

    //空间接口
    public static String SPATIAL_HOME_LIST = SPATIAL + "/index.php?r=openapi/trends/list";
    /**
     * Starts as "/index.php?r=openapi/trends/getcomment" because SPATIAL is "" at load. Both init
     * and init_NETDISK_CMS_GATEWAY rebuild it from the current SPATIAL.
     */
    public static String SPATIAL_COMMENT = SPATIAL + "/index.php?r=openapi/trends/getcomment";
    public static String SPATIAL_INFO_DETIAL = SPATIAL + "/index.php?r=openapi/trends/info";
    public static String SPATIAL_SUB_COMMENT = SPATIAL + "/index.php?r=openapi/trends/subcomment";
    public static String SPATIAL_ADD_PRAISE = SPATIAL + "/index.php?r=openapi/trends/addpraise";
    public static String SPATIAL_DEL_SPATAIL = SPATIAL + "/index.php?r=openapi/trends/del";
    public static String SPATIAL_DEL_COMMENT = SPATIAL + "/index.php?r=openapi/trends/delcomment";
    public static String SPATIAL_FORWARD = SPATIAL + "/index.php?r=openapi/trends/forward";
    //相册
    public static String SPATIAL_ALBUM_LIST = SPATIAL + "/index.php?r=openapi/photo/albumlist";
    //相册列表
    public static String SPATIAL_PHOTO_LIST = SPATIAL + "/index.php?r=openapi/photo/photolist";
    //创建相册
    public static String SPATIAL_CREATE_ALBUM = SPATIAL + "/index.php?r=openapi/photo/albumcreate";
    //上传相册照片
    public static String SPATIAL_UPLOAD_ALBUM_PHOTO = SPATIAL + "/index.php?r=openapi/photo/photoupload";
    //上传相册照片后保存
    public static String SPATIAL_UPLOAD_ALBUM_PHOTO_SAVE = SPATIAL + "/index.php?r=openapi/photo/photouploadsave";
    //文章分类名
    public static String SPATIAL_POST_CATEGORY = SPATIAL + "/index.php?r=openapi/post/category";
    //添加文章
    public static String SPATIAL_POST_ADD = SPATIAL + "/index.php?r=openapi/post/add";
    //文章添加封面图
    public static String SPATIAL_POST_UPLOAD = SPATIAL + "/index.php?r=openapi/post/upload";
    //文章详情
    public static String SPATIAL_POST_DETAIL = SPATIAL + "/index.php?r=openapi/post/view";

    //获取网盘资源列表
    public static String NETDISK_QUERY_RESOURCES = NETDISK_CMS_GATEWAY + "cms-gateway/queryDiskResource/";
    /**
     * NETDISK_CREATE_NETDISK and NETDISK_CHECK_CAPACITY are host-less. Neither netdisk init method
     * rebuilds them.
     */
    public static String NETDISK_CREATE_NETDISK = "/cms-gateway/createNetdisk";
    public static String NETDISK_CHECK_CAPACITY = "/cms-gateway/getCapacity/";
    //创建班级空间
    public static String NETDISK_CREATEDISK_RESOURCES = NETDISK_CMS_GATEWAY + "cms-gateway/createDiskResource";
    //上传班级文件
    public static String NETDISK_CREATEDISK_RESOURCES_CLASSFILE = NETDISK_CMS_GATEWAY + "/cms-gateway/createResource";
    /**
     * Declared with "cms-ft/uploadify" after the base. init_NETDISK_CMS_FT rebuilds it with a
     * leading slash, so that method expects a base without a trailing "/".
     */
    public static String NETDISK_UPLOAD_CONTENT = NETDISK_CMS_FT + "cms-ft/uploadify";
    //网盘资源打标签
    public static String NETDISK_TAG_EDIT = NETDISK_CMS_GATEWAY + "cms-gateway/updateTags/";
    //获取所有标签
    public static String NETDISK_TAG_GET = NETDISK_CMS_GATEWAY + "cms-gateway/getTags/";
    /**
     * init_NETDISK_CMS_FT replaces this with a different path that ends in "/" rather than
     * "resId=". The appended resource id is then a path segment instead of a query value.
     */
    public static String NETDISK_FILEDOWNLOAD_URL = NETDISK_CMS_FT + "/cms-ft/downloadRes?resId=";
    //删除网盘资源
    public static String NETDISK_DELFILE_URL = NETDISK_CMS_GATEWAY + "cms-gateway/delDiskRes/";
    //获取播放链接和缩略图链接
    public static String NETDISK_GETPLAYPREV_URL = NETDISK_CMS_GATEWAY + "cms-gateway/getPlayPrevAndThumbUrl";

    /**
     * The fans and follow paths under "/aamif/rest/microblog" are host-less fixed literals. No
     * method here reassigns them.
     */
    public static String AAM_ADD_FANS_URL = "/aamif/rest/microblog/addfans";
    public static String AAM_CANCEL_FANS_URL = "/aamif/rest/microblog/cancel";
    public static String AAM_QUERT_ATTENS_URL = "/aamif/rest/microblog/query";
    public static String AAM_QUERT_FANS_URL = "/aamif/rest/microblog/fans";
    public static String AAM_QUERT_FANS_NUM_URL = "/aamif/rest/microblog/fans/stat";

    // 实名认证
    public static String AAM_ACCOUNT_BIND_PHONE = "/aamif/rest/bind/phone";
    public static String AAM_ACCOUNT_BIND_DCARDBIND = "/aamif/rest/account/IDcardBind";

    /**
     * These space social paths end in "access_token=", so the token is appended as the last query
     * value. They carry no host.
     */
    public static String SPACE_ADD_FANS_URL = "/index.php?r=openapi/friendship/addattention&access_token=";//添加关注
    public static String SPACE_CANCEL_FANS_URL = "/index.php?r=openapi/friendship/cancelattention&access_token=";//取消关注
    public static String SPACE_TRENDS_NUM_URL = "/index.php?r=openapi/trends/gettrendsnum&access_token=";//获取关注数量和粉丝数量
    /**
     * 访客相关
     **/
    public static String SPACE_GET_VISITOR_NUM_URL = "/index.php?r=openapi/visitor/getVisitorcount&access_token=";//获取我的访客次数
    public static String SPACE_GET_VISITOR_LIST_URL = "/index.php?r=openapi/visitor/getVisitorlist&access_token=";//查询访客记录列表
    public static String SPACE_GET_SPACE_CENSUS_URL = "/index.php?r=openapi/visitor/spaceCensus&access_token=";//查询个人空间相关统计数据
    public static String SPACE_GET_SPACE_ADD_VISITOR_URL = "/index.php?r=openapi/visitor/spaceVisits&access_token=";//添加访客信息
    public static String SPACE_GET_SPACE_ADD_VISITOR_ITEM = "/index.php?r=openapi/trends/add&access_token=";//添加访客时间
    /**
     * 学校相关
     **/
    public static String SPACE_GET_GET_SCHOOL_JOS_DESC = "/index.php?r=api/school/schooljob";//查询就业信息

    // 资源 评论 评论列表
    public static String COMMENT = NETDISK_CMS_GATEWAY + "/cms-gateway/comment";
    /**
     * Declared already with a leading "/cms-gateway". init_NETDISK_CMS_GATEWAY rebuilds this group
     * the same way.
     */
    public static String COMMENTLIST = NETDISK_CMS_GATEWAY + "/cms-gateway/commentList";
    public static String ADDCOLLECTS = NETDISK_CMS_GATEWAY + "/cms-gateway/addcollects";
    public static String CANCELCOLLECTS = NETDISK_CMS_GATEWAY + "/cms-gateway/cancelcollects";
    public static String LISTZJRESOURCEPAGE = NETDISK_CMS_GATEWAY + "/cms-gateway/solr/listZJResourcePage";
    public static String ADDOWNERCOLLECTS = NETDISK_CMS_GATEWAY + "/cms-gateway/addOwnerCollects";
    /**
     * Host-less, and not rebuilt by init_NETDISK_CMS_GATEWAY, unlike the comment and collect
     * fields above it.
     */
    public static String RESOURCE_SHARE_TO_CLASS = "/cms-gateway/diskResourceShareToClass";


    //初始化环境的接口
    public static void initEnvironment() {
        // Only bases and stand-alone addresses are set in the switch. Joined endpoint fields are
        // left to initOnce and init after it. A case that does not assign a field leaves that
        // field at its prior value, whether that is its declared value or one from an earlier
        // call.
        switch (ENVIRONMENT) {
            case 1://线上环境
                //作业
                HOST_WORK = "https://kc.schoolcloud.example:9443/";

                //资源库
                HOST_WORK_CLOUD = "https://kcapi.schoolcloud.example/";

                // HOST_WORK_EXAM is assigned here and in case 2 only.
                HOST_WORK_EXAM = "http://jxzs-exam.schoolcloud.example/";

                HOST_CMS_FT = "http://res.schoolcloud.example:22022/";

                HOST_CMS_GATEWAY = "http://res.schoolcloud.example:22005/";

                HOST_CMS_QUESTION = "http://res.schoolcloud.example:22005/cms-gateway/";

                HOST_CMS_UNIT = "http://res.rescloud.example/cms-unit/";

                // EDU_MESSAGER feeds most of initOnce and part of init. Each case's value ends in
                // "edu_messenger/", matching the slash-less paths joined to it.
                EDU_MESSAGER = "https://jxb.schoolcloud.example/edu_messenger/";

                GROWING_HOST_URL = "http://jxb.t.schoolcloud.example/";


                FRIENDCIRCLE = "http://jxb.schoolcloud.example:21025/friendcircle/";
                EDUOPEN = "http://jxb.schoolcloud.example:21027/eduopen/";
                EDU_ASSISTANT = "https://jxzs-api.schoolcloud.example/teacher-assistant/";
                HOST_HUIXUE = "http://www.learning.example:8080/";

                COMMENT_URL = "http://notice.schoolcloud.example";

                /**
                 * 个人空间地址
                 **/
                SPATIAL="http://www.schoolcloud.example";
                ARTICLE="http://article.schoolcloud.example/";
                ARTICLE_BEAUTY_PREVIEW="http://ued.t.schoolcloud.example/cloud_edu_dev/innovative/article/";

                FIND_URL = "http://203.0.113.10:8080/ers-api/";
                HOME_APP="http://ms-microapp.schoolcloud.example/";
                USER_LEVEL="http://yun.provedu.example/";
                //                视频详情url
                VIDEO_DETAIL_URL="https://css.provedu.example/Separated_pro/jxb_articles/video_detail.html";
                YUNBI_URL = "https://hishow.schoolcloud.example";
                //鲜花服务器地址
                FLOWER_HOST="https://ashow-flower.schoolcloud.example/";
                //开学第一课force url
                FORCE_URL="https://css.provedu.example/prov_edu/touch/experienceRank/experience_bg.html";
                AAM_URL = "http://yun.provedu.example:20014/";
                GATEWAY_URL = "http://203.0.113.30:20042/";
                COLUMN_URL = "http://yun.provedu.example/";
                //新版IM关系链
                IM_RELATION = "http://nim-api.schoolcloud.example/";
                IM_STATISTICS = "http://nim-st.schoolcloud.example";
                // Numeric application settings, assigned only here and in case 2.
                TENCENT_IM_APPID = 1400000000;
                TENCENT_IM_ACCOUNT_TYPE = 10000;
                NEW_MESSAGE_LIST_URL = "http://wwp.schoolcloud.example:21018";
                CUSTOM_SERVER_URL = "http://ms-support.schoolcloud.example";
                PUNCH_IN_LIST = "https://wwp-t-card.schoolcloud.example";
                DESK_URL = "http://desk.t.schoolcloud.example/";
                WORKBENCH_URL = "http://jxb.schoolcloud.example:22003/";
                FORM_URL = "https://form.schoolcloud.example/";
                REVIEW_URL = "https://normal-gateway.schoolcloud.example";
                ACCOUNT_RELATION="https://jxb.schoolcloud.example:44303/";
                QUESTIONNAIRE_URL="https://wwp.schoolcloud.example/ty-questionAir-spa/index.html#/?menuShow=4";
                DATA_REPORT_URL="https://wwp.schoolcloud.example/ty-smartForm-spa/index.html#/";
                break;
            // Besides the bases, this case also rewrites the H5 route paths, SAFE_LOGIN and the
            // workbench, form, review and relation addresses. Those changes persist after a later
            // switch to another case.
            case 2://本地调试
                //作业
                HOST_WORK = "http://203.0.113.20:30018/";
                //作业资源库
                HOST_WORK_CLOUD = "http://kcapi.d.schoolcloud.example/";
                HOST_WORK_EXAM = "http://exam.t.schoolcloud.example/";
                HOST_CMS_FT = "http://res.t.schoolcloud.example:30022/";
                HOST_CMS_GATEWAY = "http://203.0.113.20:30005/";
                HOST_CMS_QUESTION = "http://203.0.113.20:30005/cms-gateway/";
                HOST_CMS_UNIT = "http://res.t.rescloud-dev.example/cms-unit/";
                //教学
                EDU_MESSAGER = "http://203.0.113.20:20020/edu_messenger/";
                GROWING_HOST_URL = "http://jxb.t.schoolcloud.example/";
                FRIENDCIRCLE = "http://203.0.113.20:20020/friendcircle/";
                EDUOPEN = "http://203.0.113.20:20100/eduopen/";
                EDU_ASSISTANT = "http://203.0.113.20:30140/";
                HOST_HUIXUE = "http://203.0.113.21:30108/";

                COMMENT_URL = "http://notice.t.schoolcloud.example";

                /**
                 * 个人空间地址
                 **/
                SPATIAL="http://www.t.schoolcloud.example";
                ARTICLE="http://article.t.schoolcloud.example/";
                ARTICLE_BEAUTY_PREVIEW="http://ued.t.schoolcloud.example/cloud_edu_dev/innovative/article/";

                FIND_URL = "http://203.0.113.10:8080/ers-api/";
                HOME_APP="http://ms-microapp.t.schoolcloud.example/";
                USER_LEVEL="http://yun.t.provlearn.example/";
                COLUMN_URL="http://yun.t.provedu.example/";
                VIDEO_DETAIL_URL="http://ued.t.schoolcloud.example/Separated/jxb_articles/video_detail.html";
                YUNBI_URL="http://hishow.t.schoolcloud.example";
                //鲜花服务器地址
                FLOWER_HOST="https://ashow-flower.schoolcloud.example/";
                FORCE_URL="https://css.provedu.example/prov_edu/touch/experienceRank/experience_bg.html";
                AAM_URL="http://yun.t.provlearn.example:20014/";
                GATEWAY_URL="http://scgateway.t.provlearn.example/";
                // IM_RELATION is written more than once in this case, and the last write wins. All
                // three writes use the same value.
                IM_RELATION = "http://203.0.113.40:23001";
                IM_RELATION = "http://203.0.113.40:23001";
                IM_STATISTICS="http://203.0.113.40:23002";
                TENCENT_IM_APPID = 1400000001;
                TENCENT_IM_ACCOUNT_TYPE = 10001;
                NEW_MESSAGE_LIST_URL = "http://jxb.t.schoolcloud.example:20020/";
                CUSTOM_SERVER_URL = "http://ms-support.t.schoolcloud.example/";
                PUNCH_IN_LIST = "http://127.0.0.1:42041";
                IM_RELATION = "http://203.0.113.40:23001";

                // These debug route paths are never set back by any other case.
                H5_NOTIFICATION = "/Separated/ty-notification-spa/dist/index.html#/";
                H5_HOMEWORK = "/Separated/homework/dist/index.html#/";
                H5_ACTIVIY = "/Separated/ty-active-spa/dist/index.html#/";
                H5_CLOCK = "/Separated/clock/dist/index.html#/";

                H5_GROWNAPPMAIN = "http://ued.t.schoolcloud.example/Separated/growJxb/dist/index.html#/";
                H5_GROWNAPP = "http://ued.t.schoolcloud.example/Separated/growApp/dist/index.html#/";

                DESK_URL = "http://desk.t.schoolcloud.example/";
                WORKBENCH_URL = "http://jxb.t.schoolcloud.example/";
                SAFE_LOGIN="http://jxb.t.schoolcloud.example/";
                FORM_URL = "http://form.t.schoolcloud.example/";
                REVIEW_URL = "http://normal-gateway.t.schoolcloud.example/";
                ACCOUNT_RELATION="http://jxb.t.schoolcloud.example/";
                QUESTIONNAIRE_URL="http://ued.t.schoolcloud.example/Separated/ty-questionAir-spa/dist/index.html#/?menuShow=4    ";
                DATA_REPORT_URL="http://ued.t.schoolcloud.example/Separated/ty-smartForm-spa/dist/index.html#/";
                break;
            // This case sets the CMS, messenger and space bases but not HOST_WORK_EXAM,
            // TENCENT_IM_APPID, the H5 paths or the workbench, form and review addresses. Those
            // keep their earlier values.
            case 3://测试环境

                //更新项目中所有的服务器地址，封装host统一切换
                HOST_WORK = "http://kcapi.p.schoolcloud.example/";
                HOST_WORK_CLOUD = "http://kcapi.p.schoolcloud.example/";
                HOST_CMS_FT = "http://ft.p.schoolcloud.example/";
                HOST_CMS_GATEWAY = "http://203.0.113.20:20017/";
                HOST_CMS_QUESTION = "http://203.0.113.20:20017/cms-gateway/";
                HOST_CMS_UNIT = "http://res.t.rescloud-dev.example/cms-unit/";

                EDU_MESSAGER = "http://203.0.113.20:20103/edu_messenger/";//测试服务器

                FRIENDCIRCLE= "http://203.0.113.20:20103/friendcircle/";
                EDUOPEN="http://203.0.113.20:20104/eduopen/";
                EDU_ASSISTANT = "http://203.0.113.22:21122/";
                HOST_HUIXUE = "http://xue.t.schoolcloud.example/";

                COMMENT_URL = "http://notice.p.schoolcloud.example";

                /**
                 * 个人空间地址
                 **/
                SPATIAL="http://www.t.schoolcloud.example";
                ARTICLE="http://article.p.schoolcloud.example/";
                ARTICLE_BEAUTY_PREVIEW="http://ued.t.schoolcloud.example/";


                FIND_URL = "http://203.0.113.10:8080/ers-api/";
                HOME_APP="http://ms-microapp.t.schoolcloud.example/";
                USER_LEVEL="http://yun.t.provlearn.example/";
                COLUMN_URL="http://yun.t.provedu.example/";
                VIDEO_DETAIL_URL="http://ued.t.schoolcloud.example/Separated/jxb_articles/video_detail.html";
                //测试环境
                YUNBI_URL="http://yunbi.t.provlearn.example/index.php?act=wap/home/detail&isShow=1";
                //开学第一课force url
                FORCE_URL="http://ued.t.schoolcloud.example/prov_edu_dev/touch/experienceRank/%E5%BD%B1%E5%93%8D%E5%8A%9B%E5%8D%B3%E5%B0%86%E4%B8%8A%E7%BA%BF.html";
                // Under case 3 this is the only AAM base assignment. Case 4 sets the field to "".
                AAM_URL="http://192.168.27.208:20014/";
                break;
            // Like case 3, this case leaves HOST_WORK_EXAM and the IM fields as they were.
            case 4://演示环境
                //更新项目中所有的服务器地址，封装host统一切换
                HOST_WORK = "http://kcapi.d.schoolcloud.example/";
                HOST_WORK_CLOUD = "http://kcapi.d.schoolcloud.example/";
                HOST_CMS_FT = "http://cmsft.d.schoolcloud.example/";
                HOST_CMS_GATEWAY = "http://cmsgate.d.schoolcloud.example/";
                HOST_CMS_QUESTION = "http://cmsgate.d.schoolcloud.example/cms-gateway/";
                HOST_CMS_UNIT = "http://res.t.rescloud-dev.example/cms-unit/";

                EDU_MESSAGER = "http://203.0.113.20:20013/edu_messenger/";

                FRIENDCIRCLE = "http://203.0.113.20:20013/friendcircle/";
                EDUOPEN = "http://203.0.113.20:20102/eduopen/";
                EDU_ASSISTANT = "http://kcteach.d.schoolcloud.example/cn/";
                HOST_HUIXUE = "http://test.learning.example:30081/";

                COMMENT_URL = "http://notice.d.schoolcloud.example";
                /**
                 * 个人空间地址
                 **/
                SPATIAL="http://www.t.schoolcloud.example";
                ARTICLE="http://article.d.schoolcloud.example/";
                ARTICLE_BEAUTY_PREVIEW="http://ued.t.schoolcloud.example/";


                FIND_URL = "http://203.0.113.10:8080/ers-api/";
                HOME_APP="http://ms-microapp.t.schoolcloud.example/";
                USER_LEVEL="http://yun.t.provlearn.example/";
                COLUMN_URL="http://yun.t.provedu.example/";
                VIDEO_DETAIL_URL="http://ued.t.schoolcloud.example/Separated/jxb_articles/video_detail.html";
                //测试环境
                YUNBI_URL="http://yunbi.t.provlearn.example/index.php?act=wap/home/detail&isShow=1";
                //开学第一课force url
                FORCE_URL="http://ued.t.schoolcloud.example/prov_edu_dev/touch/experienceRank/%E5%BD%B1%E5%93%8D%E5%8A%9B%E5%8D%B3%E5%B0%86%E4%B8%8A%E7%BA%BF.html";
                AAM_URL="";
                break;

            // Leaves every base untouched. Control still falls through to initOnce and init, which
            // rebuild the joined fields from the current bases.
            default:
                break;
        }
        // Must follow the switch. initOnce and init read the bases at call time, so calling them
        // before the switch would build every endpoint from the previous environment's hosts.
        initOnce();
        // init reads only base fields and none of initOnce's outputs, so the order of these two
        // calls does not matter.
        init();
    }

    /**
     * Nothing limits this method to one call. initEnvironment runs it every time, and each run
     * overwrites the fields from the current EDUOPEN, EDU_MESSAGER, FRIENDCIRCLE, HOST_HUIXUE,
     * HOST_CMS_UNIT, HOST_CMS_FT and EDU_ASSISTANT. Calling it alone, after changing a base,
     * refreshes its group without touching init's.
     */
    public static void initOnce() {
        // With EDUOPEN "X/eduopen/" this becomes "X/eduopen/message/notice/send".
        MESSAGE_REMIND = EDUOPEN + "message/notice/send";
        //        快捷应用接口
        QUERY_MOBILE_CLASS = EDUOPEN + "mobileclass/queryMobileClass";
        GATEWAY_LOGIN = EDUOPEN + "microapp/getMicroPortalDetail?";
        GETUI_ADD_CID = EDUOPEN + "message/addCid";
        DO_SEARCH = EDU_MESSAGER + "contacts/search";
        //查询二维码内容
        SHARE_QR_CODE = EDU_MESSAGER + "class/queryQRCodeJoinClass?";
        GET_TREE = EDU_MESSAGER + "contacts/orga/dept/tree";
        GETUI_DELETE_CID = EDUOPEN + "message/deleteCid";
        // Joined to HOST_HUIXUE, the only use of that base here.
        GET_ERROR_NOTE = HOST_HUIXUE + "hxx_interface/router";
        LOGIN = EDU_MESSAGER + "dataService/mockLogin.action";
        REGISTER = EDU_MESSAGER + "UserData/registerUser.action";
        LOGIN_THIRD = EDU_MESSAGER + "dataService/thirdAccountLogin";
        LOGIN_THIRD_BIND = EDU_MESSAGER + "account/thirdAccountBind.action";
        LOGIN_THIRD_REMOVE_BIND = EDU_MESSAGER + "account/unbindThirdAccount.action";
        LOGIN_THIRD_QUERY = EDU_MESSAGER + "account/queryAccountBindInfo.action";
        VERIFY_USER = EDU_MESSAGER + "dataService/verifyUser.action";
        STUPARENTBIND = EDU_MESSAGER + "account/stuParentBind";
        //验证当前密码是否默认密码
        VERIFY_ACCOUNT_DEFAULT_PW = EDU_MESSAGER + "account/isDefaultPassword";

        DISCOVERY_GETLIST = EDU_MESSAGER + "clientMenu/getDiscoveryMenu.action";
        HOME_WORK_LIST = EDU_MESSAGER + "app/getMWorkMessageList.action";
        HOME_WORK_DETAIL_T = EDU_MESSAGER + "app/getWorkDataById.action";
        HOME_WORK_DETAIL = EDU_MESSAGER + "app/getParentWorkMessageResultData.action";
        HOME_WORK_VERIFY = EDU_MESSAGER + "app/verifyParentState.action";
        CLASS_NOTIF = EDU_MESSAGER + "classnotification/getMClassNotificationList.action";
        //消息回执
        SCHOOL_NOTIFI_RECEIPT = EDU_MESSAGER + "schoolnotification/receipt.action";
        // The three notification-detail fields are reassigned with the same path as their
        // declarations, now using the current EDU_MESSAGER instead of the "" it had at load.
        CLASS_NOTIF_DETAIL = EDU_MESSAGER + "classnotification/getNotificationResultData.action";
        CLASS_NOTIF_STD_DETAIL = EDU_MESSAGER + "classnotification/getMStuNotificationResultData.action";
        CLASS_NOTIF_PARENT_DETAIL = EDU_MESSAGER + "classnotification/getMParentNotificationResultData.action";

        // The gallery, article and session fields get the same literals as their declarations.
        // Rerunning initOnce never changes them.
        PHOT0_GALLERY_URL = "http://www.s.t.schoolcloud.example/index.php?r=wap/album/Index";
        ARTUCLE_URL = "http://www.s.t.schoolcloud.example/index.php?r=wap/blog/index/mine";

        VERIFY_SESSION = "/aamif/rest/account/heartbeat/";

        REUSLT_NOTIF = EDU_MESSAGER + "scoremanage/getmScoreList.action";
        REUSLT_STD_DETAIL = EDU_MESSAGER + "scoremanage/getStuScoreResultData.action";

        REUSLT_NEW = EDU_MESSAGER + "score/getNewMScoreList.action";
        REUSLT_DETAIL_NEW = EDU_MESSAGER + "score/getNewMScoreResultData.action";
        REUSLT_PT_DETAIL_NEW = EDU_MESSAGER + "score/getNewMParentScoreResultData.action";

        CLASS_NOTIF_TEACH = EDU_MESSAGER + "dataService/insertMClassNotification.action";
        HOME_WORK_TEACH = EDU_MESSAGER + "dataService/insertMWorkMessage.action";
        //获取学科列表
        TEACH_SUBJECTS = EDU_MESSAGER + "dataService/getSubjects.action";
        CLASS_STUDENT = EDU_MESSAGER + "dataService/getStudentOrParentInfo.action";
        PUBLISH_SCORE = EDU_MESSAGER + "scoremanage/publishscore.action";

        TEACH_PLAN = EDU_MESSAGER + "synClassroom/loadTeachPlanForMobile.action";
        TEACH_PLAN_XD = EDU_MESSAGER + "dataService/getPeriodsAndSubjects.action";
        TEACH_PLAN_XK = EDU_MESSAGER + "dataService/getEditions.action";
        TEACH_PLAN_VER = EDU_MESSAGER + "dataService/getGradeAndVolumes.action";
        TEACH_LOAD_KNOWLEDGE = EDU_MESSAGER + "synClassroom/loadKnowledge.action";
        TEACH_PUSH_RES = EDU_MESSAGER + "synClassroom/pushResource.action";
        //消息
        DELETE_HOMEWORK = EDU_MESSAGER + "app/deleteWorkMessageRowDataById.action";
        DELETE_CLASS = EDU_MESSAGER + "classnotification/delNotifi.action";
        DELETE_REULST = EDU_MESSAGER + "scoremanage/delscore.action";
        //查询机构学生
        GETORGANIZE = EDU_MESSAGER + "dataService/getClassMemberList.action";

        GETAAMAREASORSCHOOLS = EDU_MESSAGER + "usermanage/getAreasOrSchools.action";
        GETAAMSCHOOL = EDU_MESSAGER + "usermanage/getAamSchools.action";
        VERSIONUPDATE_UPDATE = EDU_MESSAGER + "dataService/versionUpdate.action";

        VALIDATEPWD = EDU_MESSAGER + "usermanage/modifyPhonePsdStep1.action";
        CHANEGPWD = EDU_MESSAGER + "UserData/mobileResetpassword.action";
        UPLOADHEAD = EDU_MESSAGER + "usermanage/uploadHeadPic.action";
        // Sets the avatar lookup to the "diandino=" form. init_ICON_INTERFACE replaces both avatar
        // fields, so any later initEnvironment call puts this form back and init_ICON_INTERFACE
        // has to be run again.
        QUERYHEADBYID = EDU_MESSAGER + "usermanage/queryUserLogoByDiandiNo.action?diandino=";
        SAVE_HEAD_LOGO_BY_URL = EDU_MESSAGER + "account/saveUserHeadLogoByUrl.action?diandino=";


        TEACH_APP_HISTORY = EDU_MESSAGER + "articleHistory.jsp?";
        CLASS_APP_HISTORY = EDU_MESSAGER + "classroom/classroomHistory.jsp?";

        TEACH_KIND = EDU_MESSAGER + "articleManage/findTypeAndIsView.action";
        TEACH_TYPE = EDU_MESSAGER + "articleManage/clientSpecialList.action";
        TEACH_LIST = EDU_MESSAGER + "articleManage/findAllArticleClient.action";
        TEACH_COMMENTS_LIST = EDU_MESSAGER + "articleManage/findArticleComment.action";
        TEACH_COLLECTION = EDU_MESSAGER + "articleManage/addArticleCollect.action";
        TEACH_ADDBROWER = EDU_MESSAGER + "articleManage/insertStatMessageByAnZhuo.action";
        TEACH_DELETE_COLLECTION = EDU_MESSAGER + "articleManage/cancelArticleCollect.action";
        TEACH_COLLECTION_LIST = EDU_MESSAGER + "articleManage/findArticleCollectByUserName.action";
        TEACH_SENDBLOG = EDU_MESSAGER + "articleManage/sendBlog.action";

        TEACH_KIND_T = EDU_MESSAGER + "teacherArticleManage/findTypeAndIsView.action";
        TEACH_TYPE_T = EDU_MESSAGER + "teacherArticleManage/clientSpecialList.action";
        TEACH_LIST_T = EDU_MESSAGER + "teacherArticleManage/findAllArticleClient.action";
        //新闻列表接口 首页新闻新接口
        TEACH_LIST_T_NEW = EDU_MESSAGER + "teacherArticleManage/findAllArticleClientNewByOneSubject.action";
        //推荐新闻列表接口 首页推荐新闻新接口
        TEACH_TOP_T_NEW = EDU_MESSAGER + "teacherArticleManage/findIsTopArticleByOneSubject.action";
        TEACH_DETAIL_T = EDU_MESSAGER + "teacherArticleManage/findArticleClient.action";
        // 专题推送新老都要走新的详情接口
        TEACH_DETAIL_T_PUSH_NEW = EDU_MESSAGER + "articleManage/findArticleClient.action";
        // 点赞接口 需要加上课程id
        TEACH_PRAISE_T_NEW = EDU_MESSAGER + "teacherArticleManage/isGoodByOneSubject.action";
        // 添加评论
        TEACH_ADD_COMMENTS_T_NEW = EDU_MESSAGER + "teacherArticleManage/addArticleCommentByOneSubject.action";
//    删除评论接口
        TEACH_DELETE_COMMENTS_T = EDU_MESSAGER + "teacherArticleManage/delComment.action";

        TEACH_COMMENTS_LIST_T = EDU_MESSAGER + "teacherArticleManage/findArticleComment.action";
//    // 查询评论
        TEACH_COMMENTS_LIST_T_NEW = EDU_MESSAGER + "teacherArticleManage/findArticleCommentByOneSubject.action";

        TEACH_COLLECTION_T = EDU_MESSAGER + "teacherArticleManage/addArticleCollect.action";
        TEACH_DELETE_COLLECTION_T = EDU_MESSAGER + "teacherArticleManage/cancelArticleCollect.action";
        TEACH_COLLECTION_LIST_T = EDU_MESSAGER + "teacherArticleManage/findArticleCollectByUserName.action";
        TEACH_SENDBLOG_T = EDU_MESSAGER + "teacherArticleManage/sendBlog.action";

        GUIDANCE_COLLECTION = EDU_MESSAGER + "api/collect.action";
        COMMON_PROBLEM = EDU_MESSAGER + "doc/FAQ_android.html";
        SAVE_GUIDANCE_FILE = EDU_MESSAGER + "appFile/saveAppFileByUrl.action";

        TEACH_GETSUBSCRIBELIST = EDU_MESSAGER + "articleManage/getSubscribeList.action";
        TEACH_SUBSCRIBEARTICLE = EDU_MESSAGER + "articleManage/subscribeArticle.action";
        TEACH_UNSUBSCRIBEARTICLE = EDU_MESSAGER + "articleManage/unsubscribeArticle.action";
        TEACH_GETARTICLETYPELIST = EDU_MESSAGER + "articleManage/getArticleTypeList.action";
        UPLOADFILE = EDU_MESSAGER + "appFile/uploadFile.action";
        GETAPPFILELIST = EDU_MESSAGER + "appFile/getAppFileList.action";
        DOWNADDRESS = EDU_MESSAGER + "appFile/downloadFile.action?fezoId=";

        QUERYPHONEACTCODE = EDU_MESSAGER + "UserData/queryPhoneActCode.action";
        BINDPHONE = EDU_MESSAGER + "UserData/bindPhone.action";
        UNBINDPHONE = EDU_MESSAGER + "UserData/unbindPhone.action";
        ACCVALIDATE = EDU_MESSAGER + "UserData/accValidate.action";
        CHECKPHONEACTCODE = EDU_MESSAGER + "UserData/checkPhoneActCode.action";
        RESETPASSWORD = EDU_MESSAGER + "UserData/resetPassWord.action";

        ASKAQUESTION = EDU_MESSAGER + "questionManage/askAQuestion.action";
        GETUSERINFOBYID = EDU_MESSAGER + "dataService/getUserInfoById.action";
        //模版
        ADD_TEMPLATE = EDU_MESSAGER + "messageManage/insertMessageManage.action";
        MODIFY_TEMPLATE = EDU_MESSAGER + "messageManage/updateMessageManage.action";
        DELETE_TEMPLATE = EDU_MESSAGER + "messageManage/delMessageManage.action";
        FIND_TEMPLATE = EDU_MESSAGER + "messageManage/findAllMessageManage.action";

        PARENT_STATE = EDU_MESSAGER + "app/getParentVerifyDetail.action";

        ACTIVITY_CHECKIN = FRIENDCIRCLE + "userSignIn/insertUserSignIn";
        ACTIVITY_CHECKIN_DETAIL = FRIENDCIRCLE + "userSignIn/findUserSignIn";
        USER_CONTACTS = EDU_MESSAGER + "UserData/getUserData.action";
        //家校悦读
        APP_PARENT_SCHOOL = EDU_MESSAGER + "learn/insertPRes.action";
        APP_PARENT_SCHOOL_LIST = EDU_MESSAGER + "learn/getParentMLearnList.action";
        APP_PARENT_SCHOOL_LIST_P = EDU_MESSAGER + "learn/getSendPListData.action";

        ARCHIVES_ADD = FRIENDCIRCLE + "groupup/add";
        ARCHIVES_SHARE_LINK = FRIENDCIRCLE + "groupup/addIsUrls";
        ARCHIVES_ADDSECTIONSHOW = FRIENDCIRCLE + "groupup/addSectionShow";
        ARCHIVES_FINDCLASSSHOW = FRIENDCIRCLE + "groupup/findClassShow";
        ARCHIVES_FINDSENDWORDLIST = FRIENDCIRCLE + "groupup/findSendWordList";
        ARCHIVES_FINDGOOD = FRIENDCIRCLE + "groupup/findGoodByPersonId";
        ARCHIVES_GROUPUPSHOW = FRIENDCIRCLE + "groupup/groupUpShow";
        ARCHIVES_SCHOOLSHOW = FRIENDCIRCLE + "groupup/schoolShow";
        ARCHIVES_ADDNEWCOMMENTS = FRIENDCIRCLE + "groupup/addNewComments";
        ARCHIVES_GETPUBLISHTYPE = FRIENDCIRCLE + "groupup/getPublishType";
        ARCHIVES_CHECKPRAISESUM = FRIENDCIRCLE + "groupup/checkPraiseSum";
        ARCHIVES_ADDPICPRAISE = FRIENDCIRCLE + "groupup/addPicPraise";
        ARCHIVES_DELGROUPUP = FRIENDCIRCLE + "groupup/delGroupUp";
        ARCHIVES_NEWCOMMENT = FRIENDCIRCLE + "groupup/newComment";
        ARCHIVES_DELCOMMENTS = FRIENDCIRCLE + "groupup/delComment";
        ARCHIVES_DEL_ALL_COMMENT = FRIENDCIRCLE + "groupup/delAllComment";
        ARCHIVES_DEL_COMMENT = FRIENDCIRCLE + "groupup/delAComment";
        ARCHIVES_ARCHIVES_DETAIL = FRIENDCIRCLE + "groupup/getPicById";
        ARCHIVES_SHARE = FRIENDCIRCLE + "groupup/share";
        ARCHIVES_UPDATEPUBLISHTYPE = FRIENDCIRCLE + "groupup/updatePublishType";
        ARCHIVES_SHAREURL = FRIENDCIRCLE + "groupup/shareUrl";
        ARCHIVES_SHARETEACHERCONTENT = FRIENDCIRCLE + "groupup/shareTeacherContent";
        ARCHIVES_COMMENTS = FRIENDCIRCLE + "groupup/getShowComments";
        ARCHIVES_ADDPRAISE = FRIENDCIRCLE + "groupup/addPraise";

        COUNT_SYS_MSG = EDU_MESSAGER + "systemMessage/statMessageCount.action";


        // Fixed host-less literals, reassigned to their declared values.
        CLASS_MANAGEMENT_QUERY_MEMBER = "/aamif/rest/thirdly/member/query";

        CLASS_MANAGEMENT_JOIN_CLASS = "/aamif/rest/classInfo/manage/quicklyJoinClass";

        CLASS_MANAGEMENT_DEL_MEMBER = "/aamif/rest/member/del";

        CLASS_MANAGEMENT_ADD_MEMBER = EDU_MESSAGER + "account/addStudent";

        CLASS_MANAGEMENT_ADD_PARENT = EDU_MESSAGER + "account/addParent";

        CLASS_MANAGEMENT_STUDENT_BIND_PARENT = EDU_MESSAGER + "account/stubindparent";
        CLASS_MANAGEMENT_SEND_SMS_FOR_INVITE = EDU_MESSAGER + "account/sendSmsForInvite";

        CLASS_MANAGEMENT_RESET_PASSWORK = "/aamif/rest/user/batchsetpasswd";

        CLASS_MANAGEMENT_MODIFY_NAME = "/aamif/rest/user/setinfo";

        // Keeps the same "%s" slot and the fixed range of start=0 to end=100.
        CLASS_MANAGEMENT_GET_BIND_PARENT = "/aamif/rest/linked/%s?start=0&end=100";

        CLASS_MANAGEMENT_GET_CLASSINFO = EDU_MESSAGER + "account/getInfoByClassCode";

        //用户最新四张图片
        USER_LATEST_FOUR_PIC = FRIENDCIRCLE + "groupup/findNewGroupUpShowImage";

        //是否接收公众号消息
        IS_RECEIVE_PUB_MES = EDU_MESSAGER + "articleManage/isSendSubscribe.action";
        //获取公众号详情 教师
        GET_PUB_DETAIL_TEACHER = EDU_MESSAGER + "teacherArticleManage/typeInfoAndIsSendMsg.action";
        //获取公众号详情 家长
        GET_PUB_DETAIL_PARENT = EDU_MESSAGER + "articleManage/typeInfoAndIsSendMsg.action?";

        //扫码获取作业接口
        GET_WORKINFO_BY_SCAN_QRCODE = HOST_CMS_UNIT + "rest/resCodeInfo/";

        //扫码获取上传bos服务器的fid
        UPLOAD_PIC_BY_SCAN_QRCODE = HOST_CMS_FT + "cms-ft/upload";

        //扫码——听力接口
        GET_LISTEN_BY_SCAN_QRCODE = EDU_MESSAGER + "answer/getResCodeInfo.action";

        //扫码上传答案接口
        UPLOAD_MY_QRCODE_ANSWER = HOST_CMS_UNIT + "rest/submitAnswer";

        //系统消息设置 扫码登录标记
        EDU_ASSINTANT_SCAN_LOGIN = EDU_ASSISTANT + "msg/msgHeartbeat/addLoginFlag";

        //教圈登录绑定身份证号码
        ID_CARD_BIND = EDU_MESSAGER + "account/idcardBind";

        //教圈登录取消绑定身份证号码
        ID_CARD_UNBIND = EDU_MESSAGER + "account/cancleidcardBind";

        //查询用户是否可以改名（需要积分兑换）
        IS_CHANGE_NAME = EDU_MESSAGER + "account/isChangeName";

        //更新用户名
        UPDATE_USERINFO = EDU_MESSAGER + "account/updateUserInfo.action";

        // Rebuilt here from the current EDU_MESSAGER.
        SEND_MESSAGE_TIPS = EDU_MESSAGER + "account/sendSms";


        GET_GRADE_INFO = "/aamif/rest/classInfo/manage/liveClassList";

        //查询手机号是否已存在
        QUERYPHONEACTCODE_ACCOUNT = EDU_MESSAGER + "account/queryPhoneActCode.action";
        //验证验证码是否正确
        CHECKPHONEACTCODE_ACCOUNT = EDU_MESSAGER + "account/checkPhoneActCode.action";
//        验证老师创建班级 并获取小孩信息
        VERITY_TEACHER_HPONE_NUM = EDU_MESSAGER + "parent/findClass.action";
//        绑定家长与学生之间关系
        BIND_PARENT_WITH_STUDENT = EDU_MESSAGER + "parent/registerJoinCreateLinkBindLogin";
//        搜索学校
        QUERY_SCHOOL = EDU_MESSAGER + "parent/searchSchool";
//        根据学校id查询班级信息
        QUERY_CLASSLIST_BY_CHOOLID = EDU_MESSAGER + "parent/getOrgaClassList";
        //        获取常用联系人
        ADDRESS_BOOK_OFTEN_CONTACT = EDU_MESSAGER + "contacts/tops";
        //        删除常用联系人
        ADDRESS_BOOK_DEL_OFTEN_CONTACT = EDU_MESSAGER + "contacts/tops/del";
        //        添加为常用联系人
        ADDRESS_BOOK_RECOMMENT_CONTACT = EDU_MESSAGER + "contacts/recommend";
        //        申请加为好友
        ADDRESS_BOOK_APPLY_FOR_FRIEND = EDU_MESSAGER + "contacts/pal";
        //        获取通讯入住统计
        ADDRESS_BOOK = EDU_MESSAGER + "contacts/get";
        //        取消为好友
        ADDRESS_BOOK_CANCEL_FOR_FRIEND = EDU_MESSAGER + "contacts/cancelFriend";
        //        查询通讯录好友列表
        ADDRESS_FRIEND = EDU_MESSAGER + "contacts/getfriends";
        //        查询班级成员
        CLASS_MEMBER = EDU_MESSAGER + "contacts/orga/class/members";
        //获取orgaId获取图标
        GET_ORGAID_USER_ICON = EDU_MESSAGER + "userlogo/getEduyunOS";

        // The last field initOnce builds. The contacts search, tree and member fields above it all
        // hang off EDU_MESSAGER.
        SEARCH_SPACE = EDU_MESSAGER + "contacts/searchFromPlatformV2";
    }

    /**
     * Rebuilds the CMS, exam, resource-cloud, classroom and personal-space groups from
     * HOST_CMS_FT, HOST_CMS_GATEWAY, HOST_CMS_QUESTION, HOST_WORK, HOST_WORK_CLOUD,
     * HOST_WORK_EXAM, EDU_MESSAGER and SPATIAL. It is public, so it can also be run alone after
     * one of those bases changes.
     */
    public static void init() {
        // With HOST_CMS_FT "X/" this becomes "X/cms-ft/download?fid=", and the caller appends the
        // file id.
        CMS_DOWNLOAD_FID = HOST_CMS_FT + "cms-ft/download?fid=";
        CMS_CREATE_FID = HOST_CMS_FT + "cms-ft/createFid";
        CMS_FILE_RESUME = HOST_CMS_FT + "cms-ft/fileResume";

        //建立上传课件表关系  参数 url  type 3  avNo  fileId notificationId    upCode dgId
        CMS_UPLOAD_BOS_FILE = HOST_CMS_GATEWAY + "cms-gateway/finishUploadBosFile";

        //发送普通作业 提交重做  参数 hwNo
        WORK_REVISE = HOST_WORK_EXAM + "exam/homeWork/sendBackHomeWork";


        //保存用户教材 参数 cid  sid 多个用逗号隔开
        WORK_SAVE_BOOK = HOST_WORK_CLOUD + "res-course/userTextBook/saveUserTextBook";
        //删除用户教材 参数 cid  sid 多个用逗号隔开
        WORK_DEL_BOOK = HOST_WORK_CLOUD + "res-course/userTextBook/delUserTextBook";
        //获取教材 返回数据外层直接时data
        //参数edId hId sId vId termId 为空不传
        WORK_GET_BOOK = HOST_WORK_CLOUD + "res-course/resource/queryTextbooks";

        //查询用户已保存教材 返回数据外层直接时data
        WORK_QUERY_BOOK = HOST_WORK_CLOUD + "res-course/userTextBook/listUserTextBook";
        //查询章节目录 返回数据外层直接时data
        WORK_QUERY_CHAPTER = HOST_WORK_CLOUD + "res-course/resource/queryChapters";
        //查询学段列表 返回数据外层直接时data
        WORK_QUERY_PERIODS = HOST_WORK_CLOUD + "res-course/resource/queryPeriods";
        //查询学科列表  参数 periodsId  返回数据外层直接时data
        WORK_QUERY_SUBJECT = HOST_WORK_CLOUD + "res-course/resource/querySubjects";
        //查询版本列表  参数 subjectId  periodsId 返回数据外层直接时data
        WORK_QUERY_EDITIONS = HOST_WORK_CLOUD + "res-course/resource/queryEditions";
        //查询册别 参数eid sid hid  （多个参数Id用逗号隔开，一个参数不可多选） 返回数据外层直接时data
        WORK_QUERY_VOLUMES = HOST_WORK_CLOUD + "res-course/resource/queryVolumes";


        //获取我的引导提问 参数 classId  userId
        WORK_MY_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/myGuidance1";
        //添加引导提问 参数  全部在body里面添加
        WORK_ADD_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/addGuidance";
        //更新引导提问 参数 全部在body里面添加
        WORK_UPDATE_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/updateGuidance";
        //更新并且推送引导提问 参数 guidanceId
        WORK_UPDATE_AND_PUSH_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/updateAndPush";
        //发布引导提问
        WORK_PUBLISH_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/publishGuidance";
        //引导提问催办；下载文件
        WORK_GET_GUIDANCEL = HOST_WORK_EXAM + "exam/guidance/getGuidance";

        //    发布引导提问，先添加后发布
        WORK_CREATE_GUIDANCE = HOST_WORK_EXAM + "exam/guidance/createAndpush";

        //获取优质题库列表  参数 subjectCode   layerCode  typeCode
        WORK_QUALITY_QUESTION_LIST = HOST_CMS_QUESTION + "question/pageQuery";
        //获取知识点列表  参数 periods grade(volumes) subject
        WORK_QUALITY_QUESTION_POINT = HOST_CMS_QUESTION + "exampoint/getExampointByChapterId";
        //获取题目详情  参数 questionId
        WORK_QUALITY_QUESTION_DETAIL = HOST_CMS_QUESTION + "question/getQuestionDetailById";

        //试题引导提问 参数 questionId  accessoryId  （必填text or accessoryId） classId text accessoryName accessorySize classId className publishName guidanceId GuidanceStatus
        WORK_PUBLISH_QUESTION = HOST_WORK_EXAM + "exam/exampublish/examPublish";


        // 获取我的试卷练习列表
        EXAM_HAS_SUBMIT = HOST_WORK_EXAM + "exam/hwGuidance/listHwGuidanceByIds";
        // 详情
        EXAM_DETAIL = HOST_WORK_EXAM + "exam/exampublish/analyzeView";
        //教师分析
        EXAM_ANALYZE = HOST_WORK_EXAM + "exam/exampublish/getQuesAnaly";
        //教师针对答题人分析详情
        EXAM_ANALYZE_DETAIL = HOST_WORK_EXAM + "exam/exampublish/analyzeDetail";
        // The examstu init and save pair shares the same base.
        EXAM_QUESTION_DETAIL = HOST_WORK_EXAM + "exam/examstu/exerciseInit";
        EXAM_COMMIT_ANSWER = HOST_WORK_EXAM + "exam/examstu/exerciseSave";
        EXAM_DELETE = HOST_WORK_EXAM + "exam/exampublish/examPaperHistoryDel";

        // The single-homework field is built from the same path as the list field. Only the
        // parameters sent with it differ.
        GET_HONEWORK_LIST = HOST_WORK_EXAM + "exam/hwGuidance/hwGuidanceListNew";
        GET_SINGLE_HONEWORK_LIST = HOST_WORK_EXAM + "exam/hwGuidance/hwGuidanceListNew";
        PAI_UPLOAD = HOST_WORK_EXAM + "exam/pai/uploadPage";
        PAI_SUBMIT = HOST_WORK_EXAM + "exam/pai/submitAnswers";
        NEW_DELETE_HONEWORK = HOST_WORK_EXAM + "exam/homeWork/deleteHWById";
        NEW_DELETE_GUIDANCE_HONEWORK = HOST_WORK_EXAM + "exam/guidance/deletePublish";
        GUIDANCE_ADD_COMMENT = HOST_WORK_EXAM + "exam/guidance/addCommment";
        GUIDANCE_DELETE_COMMENT = HOST_WORK_EXAM + "exam/guidance/v2/deleteCommment";
        GUIDANCE_ADD_PRAISE = HOST_WORK_EXAM + "exam/guidance/praise";
        GUIDANCE_DEL_PRAISE = HOST_WORK_EXAM + "exam/guidance/cancelPraise";
        GUIDANCE_BATCH_COMMENT = HOST_WORK_EXAM + "exam/guidance/batchCommment";
        NEW_CREATE_HONEWORK = HOST_WORK_EXAM + "exam/homeWork/createHomeWork";
        UN_COMMIT_HOMEWORK_LIST = HOST_WORK_EXAM + "exam/homeWork/submitStudent";
        SPONKEN_HW_DETAIL = HOST_WORK_EXAM + "exam/homeWork/spokenHWDetail";
        SAVE_SPONKEN_RESULT = HOST_WORK_EXAM + "exam/homeWork/saveSpokenResult";
        SPONKEN_RESULT_DETAIL = HOST_WORK_EXAM + "exam/homeWork/spokenResultDetail";
        // Reads EDU_MESSAGER, not HOST_WORK_EXAM.
        SEND_REMIND_HOMEWORK = EDU_MESSAGER + "studentwork/sendwork";
        HOMEWORK_NOTIFICATION_CONFIRM = HOST_WORK_EXAM + "exam/homeWork/commitHomeWorkT4";
        NEW_HOMEWORK_DETAIL = HOST_WORK_EXAM + "exam/homeWork/homeWorkDetailNew";
        SPOKEN_HOMEWORK_DETAIL = HOST_WORK_EXAM + "exam/homeWork/v2/spokenHWDetail";
        NEW_HOMEWORK_GUIDANCE_DETAIL = HOST_WORK_EXAM + "exam/guidance/guidancePushDetail";
        NEW_HOMEWORK_HW_SCORE = HOST_WORK_EXAM + "exam/homeWork/hwScore";

        POST_HOMEWORK_PRAISE = HOST_WORK_EXAM + "exam/homeWork/praised";
        POST_DEL_HOMEWORK_PRAISE = HOST_WORK_EXAM + "exam/homeWork/deletePraised";
        POST_HOMEWORK_COMMENT = HOST_WORK_EXAM + "exam/homeWork/addEvaluation";
        POST_HOMEWORK_DELETE_COMMENT = HOST_WORK_EXAM + "exam/homeWork/deleteEvaluation";
        POST_HOMEWORK_GUIDANCE_ADD_ANSWER = HOST_WORK_EXAM + "exam/guidance/addAnswer";
        // Built from the same "addAnswer" path as the field above it.
        POST_HOMEWORK_GUIDANCE_COMMENT = HOST_WORK_EXAM + "exam/guidance/addAnswer";
        POST_HOMEWORK_GUIDANCE_DELETE_COMMENT = HOST_WORK_EXAM + "exam/guidance/deleteAnswer";
        HOMEWORK_DOWNLOAD = HOST_WORK_EXAM + "exam/homeWork/download?resourceId=";
        HOMEWORK_FILE_PATH = HOST_WORK_EXAM + "exam/homeWork/getFilePath?resourceId=";
        COMMIT_HOMEWORK = HOST_WORK_EXAM + "exam/homeWork/commit";
        COMMIT_BLEND_HOMEWORK = HOST_WORK_EXAM + "exam/homeWork/commitBlendHomeWork";
        COMMIT_GUIDANCE_EXTRA = HOST_WORK_EXAM + "exam/guidance/commit";
        DELETE_ANSWER = HOST_WORK_EXAM + "exam/homeWork/deleteAnswers";
        UPLOAD_ATTACHMENT = HOST_WORK_EXAM + "exam/homeWork/uploadify";
        UPLOAD_CHAT_IMG = EDU_MESSAGER + "teacherArticleManage/uploadFile.action";
        //云资源平台--课堂与作业
        //评论相关
        INTERACTIVE_GET_COMMENT = HOST_WORK_CLOUD + "res-course/comments/allList";
        INTERACTIVE_SEND_COMMENT = HOST_WORK_CLOUD + "res-course/comments/add";
        INTERACTIVE_DELETE_COMMENT = HOST_WORK_CLOUD + "res-course/comments/delete";

        //点赞相关
        INTERACTIVE_ADD_PRAISE = HOST_WORK_CLOUD + "res-course/common/praise";
        INTERACTIVE_DELETE_PRAISE = HOST_WORK_CLOUD + "res-course/common/canclePraise";
        INTERACTIVE_PRAISE_INFO = HOST_WORK_CLOUD + "res-course/common/queryPraiseDetail";

        //    新增引导提问图片
        WORK_IMAGE_PAINT = HOST_WORK_EXAM + "exam/hwGuidance/paint";
//    删除引导提问图片
        WORK_DELETE_PAINT = HOST_WORK_EXAM + "exam/hwGuidance/deletePaint";

        //资源平台二期==初始化新接口

        GET_CALSSROOM_LIST = HOST_WORK + "coursecenter_api/classRoom/crGeneralList";
        //获取学科列表
        GET_STUDENT_SUBJECT_LIST = HOST_WORK + "coursecenter_api/classRoom/getCrSubTyes";
        //删除已有班级
        GET_CALSSROOM_DELETE = HOST_WORK + "coursecenter_api/classRoom/delete";
        //推入班级
        GET_CLASSROOM_PUSH = HOST_WORK + "coursecenter_api/classRoom/classRoomPush";
        //重命名班级接口
        GET_CLASSROOM_RENAME = HOST_WORK + "coursecenter_api/classRoom/updateClassRoomInfo";
        //获取班级详情
        GET_NEW_CLASSROOM_DETAIL = HOST_WORK + "coursecenter_api/classRoom/crDetailByUserId";
        //获取资源库文件列表
        GET_RESOURCES_LIST = HOST_WORK_CLOUD + "res-course/cloud/cloudList";

        //获取精品资源列表
        GET_BOUTIQUE_RESOURCES_LIST = HOST_WORK_CLOUD + "res-course/cloud/courseBoutiqueList";
        //获取资源库文件分类
        GET_RESOURCES_CLASSFICATION = HOST_WORK_CLOUD + "res-course/cloud/cloudType";
        //上传资源库文件
        UPLOAD_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/cloudUpload3";
        //删除资源库文件
        DELETE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/deleteCloud";
        //移动资源库文件
        MOVE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/moveCloud";
        //分享资源库文件接口
        SHARE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/shareCloud";
        //取消分享资源库文件接口
        CANCEL_SHARE_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/cancleShare";
        //更新资源库文件接口
        UPDATE_RESOURCES_INFO = HOST_WORK_CLOUD + "res-course/cloud/updateResourceInfo";
        //更新资源库文件类型接口
        UPDATE_RESOURCES_TYPE = HOST_WORK_CLOUD + "res-course/cloud/updateResType";
        //收藏资源库文件接口
        COLLECTION_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/collectionRes";
        //取消收藏资源库文件接口
        CANCEL_COLLECTION_RESOURCES = HOST_WORK_CLOUD + "res-course/cloud/cancleCollect";

        // The question-bank list and favourite endpoints are rebuilt from HOST_WORK_EXAM near the
        // end of init.
        WORK_MY_QUESTION_LIST = HOST_WORK_EXAM + "exam/exam/myQuesList";

        WORK_SHARE_QUESTION_LIST = HOST_WORK_EXAM + "exam/exam/shareQuesList";

        WORK_QUESTION_FAV = HOST_WORK_EXAM + "exam/exam/questionFav";

        WORK_EXCELLENT_QUESTION_FAV = HOST_WORK_EXAM + "exam/exam/excellentQuesFav";


        //空间接口
        SPATIAL_HOME_LIST = SPATIAL + "/index.php?r=openapi/trends/list";
        // With SPATIAL "X" this becomes "X/index.php?r=openapi/trends/getcomment".
        SPATIAL_COMMENT  = SPATIAL + "/index.php?r=openapi/trends/getcomment";
        SPATIAL_INFO_DETIAL  = SPATIAL + "/index.php?r=openapi/trends/info";
        SPATIAL_SUB_COMMENT  = SPATIAL + "/index.php?r=openapi/trends/subcomment";
        SPATIAL_ADD_PRAISE  = SPATIAL + "/index.php?r=openapi/trends/addpraise";
        SPATIAL_DEL_SPATAIL  = SPATIAL + "/index.php?r=openapi/trends/del";
        SPATIAL_DEL_COMMENT  = SPATIAL + "/index.php?r=openapi/trends/delcomment";
        SPATIAL_FORWARD  = SPATIAL + "/index.php?r=openapi/trends/forward";

        //相册
        SPATIAL_ALBUM_LIST = SPATIAL + "/index.php?r=openapi/photo/albumlist";
        //相册列表
        SPATIAL_PHOTO_LIST = SPATIAL + "/index.php?r=openapi/photo/photolist";
        //创建相册
        SPATIAL_CREATE_ALBUM = SPATIAL + "/index.php?r=openapi/photo/albumcreate";
        //上传相册照片
        SPATIAL_UPLOAD_ALBUM_PHOTO = SPATIAL + "/index.php?r=openapi/photo/photoupload";
        //上传相册照片后保存
        SPATIAL_UPLOAD_ALBUM_PHOTO_SAVE = SPATIAL + "/index.php?r=openapi/photo/photouploadsave";
        //文章分类名
        SPATIAL_POST_CATEGORY = SPATIAL + "/index.php?r=openapi/post/category";
        //添加文章
        SPATIAL_POST_ADD = SPATIAL + "/index.php?r=openapi/post/add";
        //文章添加封面图
        SPATIAL_POST_UPLOAD = SPATIAL + "/index.php?r=openapi/post/upload";
        //文章详情
        SPATIAL_POST_DETAIL = SPATIAL + "/index.php?r=openapi/post/view";

    }

    /**
     * Re-reads the per-account space address and rebuilds the twelve portal endpoints.
     * initEnvironment never calls it, so it has to be run whenever the current account or its
     * stored space address changes. For an account "a", the key read is "a_spaceUrl". A null
     * account gives the key "null_spaceUrl" through string concatenation.
     */
    public static void resetPortalUrl() {
        PORTAL_URL = EyuPreference.I().getString(EyuPreference.I().getAccount() + "_spaceUrl", "http://www.cityportal.example");

        // When the fallback is returned, each portal endpoint is that fallback followed by
        // "/index.php?r=api/…". The fallback has no trailing slash, so the joined path starts with
        // one.
        NOTICE_PUBLISH = PORTAL_URL + "/index.php?r=api/classnotice/publishnotice";
        NOTICE_LIST = PORTAL_URL + "/index.php?r=api/classnotice/getnoticelist";
        NOTICE_DETAIL = PORTAL_URL + "/index.php?r=api/classnotice/getnoticedetail";
        NOTICE_DELETE = PORTAL_URL + "/index.php?r=api/classnotice/delnoticebyid";
        NOTICE_CONFIRM = PORTAL_URL + "/index.php?r=api/classnotice/confirmwork";
        SCORE_LIST_P = PORTAL_URL + "/index.php?r=api/score/parentgetscoredata";
        SCORE_LIST_S = PORTAL_URL + "/index.php?r=api/score/studentgetscoredata";
        SCORE_DETAIL_P = PORTAL_URL + "/index.php?r=api/score/parentgetscoreinfo";
        SCORE_LIST_T = PORTAL_URL + "/index.php?r=api/score/getmpscorelist";
        SCORE_DETAIL_T = PORTAL_URL + "/index.php?r=api/score/getscorepresultdata";
        USER_GET_INFO = PORTAL_URL + "/index.php?r=api/version/getinfo";
        USER_SET_INFO = PORTAL_URL + "/index.php?r=api/version/setinfo";
    }


    /**
     * Must run after NETDISK_CMS_FT is set, since nothing here assigns that base. Rerunning it
     * overwrites both fields from the current base.
     */
    public static void init_NETDISK_CMS_FT() {
        // The leading slash here expects a base without a trailing "/". A base "X" gives
        // "X/cms-ft/uploadify".
        NETDISK_UPLOAD_CONTENT = NETDISK_CMS_FT + "/cms-ft/uploadify";
        // This download path ends in "/", so the resource id becomes the final path segment.
        NETDISK_FILEDOWNLOAD_URL = NETDISK_CMS_FT + "/cms-ft/noauth/resource/download/";
    }

    /**
     * Rebuilds the netdisk, resource-comment and collect fields from NETDISK_CMS_GATEWAY. It also
     * rebuilds the SPATIAL_* group from the current SPATIAL, so it depends on both bases being set
     * first.
     */
    public static void init_NETDISK_CMS_GATEWAY() {
        //获取网盘资源列表
        NETDISK_QUERY_RESOURCES = NETDISK_CMS_GATEWAY + "/cms-gateway/queryDiskResource";
        //创建班级空间
        NETDISK_CREATEDISK_RESOURCES = NETDISK_CMS_GATEWAY + "/cms-gateway/createDiskResource";
        //上传班级文件
        NETDISK_CREATEDISK_RESOURCES_CLASSFILE = NETDISK_CMS_GATEWAY + "/cms-gateway/createResource";
        //网盘资源打标签
        NETDISK_TAG_EDIT = NETDISK_CMS_GATEWAY + "/cms-gateway/updateTags";
        //获取所有标签
        NETDISK_TAG_GET = NETDISK_CMS_GATEWAY + "/cms-gateway/getTags/";
        //删除网盘资源
        NETDISK_DELFILE_URL = NETDISK_CMS_GATEWAY + "/cms-gateway/delDiskRes";
        //获取播放链接和缩略图链接
        NETDISK_GETPLAYPREV_URL = NETDISK_CMS_GATEWAY + "/cms-gateway/getPlayPrevAndThumbUrl";



        //空间接口
        SPATIAL_HOME_LIST = SPATIAL + "/index.php?r=openapi/trends/list";
        // This personal-space block matches the one in init. Calling this method after SPATIAL
        // changes has the same effect on these fields as calling init.
        SPATIAL_COMMENT  = SPATIAL + "/index.php?r=openapi/trends/getcomment";
        SPATIAL_INFO_DETIAL  = SPATIAL + "/index.php?r=openapi/trends/info";
        SPATIAL_SUB_COMMENT  = SPATIAL + "/index.php?r=openapi/trends/subcomment";
        SPATIAL_ADD_PRAISE  = SPATIAL + "/index.php?r=openapi/trends/addpraise";
        SPATIAL_DEL_SPATAIL  = SPATIAL + "/index.php?r=openapi/trends/del";
        SPATIAL_DEL_COMMENT  = SPATIAL + "/index.php?r=openapi/trends/delcomment";
        SPATIAL_FORWARD  = SPATIAL + "/index.php?r=openapi/trends/forward";

        //相册
        SPATIAL_ALBUM_LIST = SPATIAL + "/index.php?r=openapi/photo/albumlist";
        //相册列表
        SPATIAL_PHOTO_LIST = SPATIAL + "/index.php?r=openapi/photo/photolist";
        //创建相册
        SPATIAL_CREATE_ALBUM = SPATIAL + "/index.php?r=openapi/photo/albumcreate";
        //上传相册照片
        SPATIAL_UPLOAD_ALBUM_PHOTO = SPATIAL + "/index.php?r=openapi/photo/photoupload";
        //上传相册照片后保存
        SPATIAL_UPLOAD_ALBUM_PHOTO_SAVE = SPATIAL + "/index.php?r=openapi/photo/photouploadsave";
        //文章分类名
        SPATIAL_POST_CATEGORY = SPATIAL + "/index.php?r=openapi/post/category";
        //添加文章
        SPATIAL_POST_ADD = SPATIAL + "/index.php?r=openapi/post/add";
        //文章添加封面图
        SPATIAL_POST_UPLOAD = SPATIAL + "/index.php?r=openapi/post/upload";
        //文章详情
        SPATIAL_POST_DETAIL = SPATIAL + "/index.php?r=openapi/post/view";



        // 资源 评论 评论列表
        COMMENT = NETDISK_CMS_GATEWAY + "/cms-gateway/comment";
        // Comment and collect endpoints share the gateway base. RESOURCE_SHARE_TO_CLASS is not
        // among them and stays host-less.
        COMMENTLIST = NETDISK_CMS_GATEWAY + "/cms-gateway/commentList";
        ADDCOLLECTS = NETDISK_CMS_GATEWAY + "/cms-gateway/addcollects";
        LISTZJRESOURCEPAGE = NETDISK_CMS_GATEWAY + "/cms-gateway/solr/listZJResourcePage";
        CANCELCOLLECTS = NETDISK_CMS_GATEWAY + "/cms-gateway/cancelcollects";
        ADDOWNERCOLLECTS = NETDISK_CMS_GATEWAY + "/cms-gateway/addOwnerCollects";

    }

    /**
     * Switches both avatar endpoints to a platform-code form. It reads ACCOUNT_RELATION, USER_ICON
     * and EDU_MESSAGER, so it must run after initEnvironment; a later initEnvironment call
     * overwrites its results. A null argument is concatenated as the text "null".
     */
    public static void init_ICON_INTERFACE(String platformCode, String loginPlatformCode) {
        // With loginPlatformCode "L" and platformCode "P", the value is ACCOUNT_RELATION followed
        // by "/msapi/face/b/L/P/". The user identifier is then appended after the final slash.
        QUERYHEADBYID = ACCOUNT_RELATION + USER_ICON + loginPlatformCode + "/" + platformCode + "/";
        // With the same codes, the value is EDU_MESSAGER followed by
        // "account/saveUserHeadLogoByUrl.action?platformCode=P&loginPlatformCode=L&diandino=". The
        // number is then appended as the last query value.
        SAVE_HEAD_LOGO_BY_URL = EDU_MESSAGER + "account/saveUserHeadLogoByUrl.action?platformCode=" + platformCode + "&loginPlatformCode=" + loginPlatformCode + "&diandino=";
    }

    //班级空间
    // 获取班级列表
    public static final String CLASS_MANAGEMENT_GET_TEACH_CLASS_INFO = "/aamif/rest/newGroup/queryGroupsByOrgaId";

    /**
     * 分享二维码加入班级
     */
    public static String CLASS_MANAGEMENT_JOIN_TEACH_CLASS = "/aamif/rest/newGroup/quicklyJoinGroup";

    /**
     * The join, apply-query and revoke paths under "/aamif/rest" are host-less fixed literals. No
     * init method reassigns them.
     */
    public static String CLASS_MANAGEMENT_JOIN_NORMAL_CLASS = "/aamif/rest/apply";

    /**
     * A separate join endpoint from CLASS_MANAGEMENT_JOIN_CLASS, which uses "quicklyJoinClass"
     * without the "new" prefix.
     */
    public static String CLASS_MANAGEMENT_JOIN_NORMAL_CLASS_NEW = "/aamif/rest/classInfo/manage/newquicklyJoinClass";

    /**
     * Queries application state under the same "/aamif/rest/apply" prefix as the join request
     * above.
     */
    public static String CLASS_MANAGEMENT_QUERY_CLASS_INFO = "/aamif/rest/apply/query";

    /**
     * Revocation uses its own "revokeApply" path, not a sub-path of "/apply".
     */
    public static String CLASS_MANAGEMENT_CANCEL_CLASS = "/aamif/rest/revokeApply";

    //通讯录重置密码
    public static String CLASS_INFO_RESET_PWD = "/aamif/rest/user/batchsetpasswd";
    //    quit family and normal class
    public static String CLASS_QUIT = "/aamif/rest/classInfo/upgrade/applyQuit";
    //    退出教学班
    public static String CLASS_QUIT_FOR_JIAOXUE = "/aamif/rest/newGroup/kickMembers";
}
