/*
 * Hosts a web page in an AgentWeb WebView and connects it to native screens, uploads, media,
 * location, login and messaging. onCreate builds the clients and the AgentWeb instance. initPage
 * then reads the launch Intent and rewrites msUrl, and doNextOp and initwebView register a
 * JInterface as "jslistener" and load the URL, sometimes only after a ticket or session id
 * arrives. Page scripts call JInterface on a bridge thread, which stores request details in shared
 * fields and starts an activity or request. onActivityResult, EventBus handlers and permission
 * callbacks read those fields back and reply with javascript: calls, so each field must keep its
 * value until its result arrives.
 */
package net.cylalix.app.eyu.ui.gateway;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.databinding.ActivitySystemWebBinding;
import net.cylalix.app.eyu.entity.AppTeachDetail;
import net.cylalix.app.eyu.entity.ChooseItemBean;
import net.cylalix.app.eyu.entity.ContactSelectedBean;
import net.cylalix.app.eyu.entity.ExcitingActivity;
import net.cylalix.app.eyu.entity.Grade;
import net.cylalix.app.eyu.entity.GradeInfo;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.Organize;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.article.ArticleDetailActivity;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;
import net.cylalix.app.eyu.ui.filemanager.H5UploadHelper;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.util.NetUtil;
import net.cylalix.app.eyu.utils.NetWorkUtil;
import net.cylalix.edu.common.util.EmptyUtils;
import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import com.MobClass;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.blankj.utilcode.util.KeyboardUtils;
import com.cylalix.analytics.AnalyticsInfo;
import com.cylalix.analytics.AnalyticsManager;
import com.cylalix.bluetoothpen.ui.MainPenActivity;
import com.dtr.zbar.scanqr.CaptureZbarActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.trello.rxlifecycle2.LifecycleProvider;
import edu.whty.net.article.models.OperateItem;
import edu.whty.net.article.tools.FileUtils;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.entity.ChooseAreaBean;
import net.cylalix.app.eyu.entity.OpenapigatewayTokenInfo;
import net.cylalix.app.eyu.entity.ResInfo;
import net.cylalix.app.eyu.entity.UploadBean;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.flowable.FlowableCreator;
import net.cylalix.app.eyu.recast.module.api.converter.HeaderInterceptor;
import net.cylalix.app.eyu.recast.utils.LogUtils;
import net.cylalix.app.eyu.tencent.utils.FileCenteResourceResponseBean;
import net.cylalix.app.eyu.tencent.utils.TencentCloudUploadUtils;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.event.MessageCustomEvent;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.ui.C2CChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.SSoundActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity;
import net.cylalix.app.eyu.ui.app.ClassNotifyCreateActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesImagePraiseActivity;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.archives.utils.DownloadImgUtils;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassCreateOftenGroupActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassTempPageActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForCityManagerActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForManagerActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForTearcherActivity;
import net.cylalix.app.eyu.ui.contact.share.ShareBean;
import net.cylalix.app.eyu.ui.contact.share.ShareUtils;
import net.cylalix.app.eyu.ui.facedetect.APIService;
import net.cylalix.app.eyu.ui.facedetect.Base64RequestBody;
import net.cylalix.app.eyu.ui.facedetect.Config;
import net.cylalix.app.eyu.ui.facedetect.FaceDetectActivity;
import net.cylalix.app.eyu.ui.facedetect.ImageSaveUtil;
import net.cylalix.app.eyu.ui.facedetect.OnResultListener;
import net.cylalix.app.eyu.ui.facedetect.module.AccessToken;
import net.cylalix.app.eyu.ui.facedetect.module.RegResult;
import net.cylalix.app.eyu.ui.facedetect.parser.FaceError;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivityV6;
import net.cylalix.app.eyu.ui.imagepreview.GraffitiImagePreviewActivity;
import net.cylalix.app.eyu.ui.loacl.media.Constant;
import net.cylalix.app.eyu.ui.loacl.media.audio.AudioRecordActivityV6;
import net.cylalix.app.eyu.ui.loacl.media.audio.Mp3Bean;
import net.cylalix.app.eyu.ui.loacl.media.photo.ImagesVideoChooseActivity;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoRecordActivity;
import net.cylalix.app.eyu.ui.mark.NativeMarkActivity;
import net.cylalix.app.eyu.ui.message.ReplyNofityActivity;
import net.cylalix.app.eyu.ui.register.utils.ClickUtils;
import net.cylalix.app.eyu.ui.resource_module.ResourcesDetailDefaultActivity;
import net.cylalix.app.eyu.ui.review.NativeCorrectionActivity;
import net.cylalix.app.eyu.ui.settings.FeedbackActivity;
import net.cylalix.app.eyu.ui.spatial.view.SpatialFriendsActivity;
import net.cylalix.app.eyu.ui.spatial.view.SpatialImagePreviewActivity;
import net.cylalix.app.eyu.ui.tabspec.camero.CameraActivity;
import net.cylalix.app.eyu.ui.work.ExamDetailTeacherActivity;
import net.cylalix.app.eyu.ui.work.ImagePreviewActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;
import net.cylalix.app.eyu.ui.work.WorkDetailActivity;
import net.cylalix.app.eyu.ui.work.WorkExtraUtil;
import net.cylalix.app.eyu.ui.work.WorkGuidanceDetailActivity;
import net.cylalix.app.eyu.ui.work.WorkNotificationDetailActivity;
import net.cylalix.app.eyu.ui.work.bean.NewHomeWorkItem;
import net.cylalix.app.eyu.ui.work.spoken.SpokenHWDetailActivity;
import net.cylalix.app.eyu.util.FileMenuUtil;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.util.StringUtils;
import net.cylalix.app.eyu.utils.ClipboardHelp;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.GCJ2WGS;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ImageUtil;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.MapLocationUtils;
import net.cylalix.app.eyu.utils.MessageSenderUtils;
import net.cylalix.app.eyu.utils.PermissionsFailedNotification;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UriHelper;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;
import net.cylalix.app.eyu.widget.ActionSheet.ActionItem;
import net.cylalix.app.eyu.widget.ActionSheet;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing DownloadListener lets onCreate hand this activity to the WebView, so any download
 * the page starts goes through onDownloadStart's confirmation dialog instead of being fetched
 * silently.
 */
public class SystemWebActivity extends BaseActivity implements DownloadListener {
    /**
     * Log tag built from the simple class name; several log calls below use literal tags instead,
     * so searching logcat needs both.
     */
    private static final String TAG = SystemWebActivity.class.getSimpleName();

    /**
     * Request codes share one integer space in onActivityResult, and some values repeat: 14 is
     * also CHOOSE_CAMERA_CAPTURE_6, 2 is also IMAGE_CHOOSER_RESULT_CODE, 1 is also MSG_INIT_UI.
     * Only the constant used in a branch decides which handler runs, so a new code must not reuse
     * any of these values.
     */
    private static final int WORK_LIST_REFRESH = 14;
    private static final int REQUEST_MARK_REFRESH = 22;
    private static final int CHOOSE_VIDEO_OR_IMAGE = 21;
    private static final int CROP_FROM_IMAGE = 10;
    private static final int HOMEWORK_TYPE_FOR_AUDIO = 6;
    private static final int HOMEWORK_TYPE_FOR_PIC = 5;
    private static final int HOMEWORK_TYPE_FOR_VIDEO = 7;
    /**
     * Longest page title shown unshortened; onReceivedTitle cuts longer titles to this many
     * characters plus "...".
     */
    private static final int MAX_LENGTH = 14;
    public static final int MSG_INIT_UI = 1;
    public static final int MSG_OPEN_TEST_URL = 0;
    private static final int PICK_FROM_FILE = 1003;
    private static final int PICK_FROM_GALLARY = 8;
    private static final int RECORDVOICE = 17;
    private static final int REQUEST_BLUETOOTHPEN = 19;
    public static final int REQUEST_CAMERA_RESULT_CODE = 7778;
    private static final int REQUEST_CODE_RECORD_VIDEO = 152;
    private static final int REQUEST_CODE_TAKE_PICTURE = 153;
    private static final int REQUEST_FILE_UPLOAD_CODE = 1008;
    private static final int REQUEST_FOR_QRCODE = 1004;
    private static final int REQUEST_MP3_UPLOAD_CODE = 1007;
    private static final int REQUEST_PIC_UPLOAD_CODE = 1005;
    private static final int REQUEST_VIDEO_UPLOAD_CODE = 1006;
    private static final int SHOTING_VIDEO_OR_IMAGE = 20;
    private static final int TAKE_CHOOSE_VIDEO = 18;
    private static final int TAKE_PHOTO_SHOTING = 16;
    /**
     * Static, so the city and area range list outlives this activity and is shared by every
     * instance. chooseRangeFinish and getDefSendCityManagerRangeData read it, and buildAreaName
     * and buildSchoolName refill it.
     */
    public static ArrayList<ChooseItemBean> chooseItemBeanList = new ArrayList<>();
    ActivitySystemWebBinding binding;
    private JyUser mJyUser;
    /**
     * The URL to load. initPage sets it from the Intent, then share, usertype, orgaid and ticket
     * parameters may be appended before loading. getH5AppUrl and the operate button read the final
     * value.
     */
    private String msUrl;
    private boolean isShowTitle;
    private boolean isVerifySession;
    private boolean isBuiltInZoomControls;
    private boolean isLoadWithOverviewMode;
    private boolean isSupportZoom;
    private boolean isCanbeAutoLandscape;
    AgentWeb mAgentWeb;
    WebChromeClient mWebChromeClient;
    private WebView mWebView;
    WebViewClient mWebViewClient;

    AppTeachDetail mAppTeachDetail;
    ExcitingActivity excitingActivity;
    private boolean isShowShare;
    private boolean isChangelessTitle;
    private boolean autologin = false;
    /**
     * When true and the URL belongs to the user's H5 app host, initwebView fetches a ticket and
     * appends it before loading. Every launchSelf overload sets it to false.
     */
    private boolean needTicket = true;
    public static final int REQUEST_CAMERA_CODE = 7777;
    public static final int REQUEST_LOCATION_CODE = 8888;
    public static final int REQUEST_OPEN_GPS_CODE = 8889;
    private String msgId;
    private String otherId;
    private String rangelevel;
    /**
     * The last http(s) URL let through or loaded. shouldOverrideUrlLoading cancels a request for
     * the same URL, and onPageStarted resets it to empty.
     */
    private String lasturl;
    private String appFolder;
    private H5UploadHelper h5UploadHelper;
    private List<String> imagelist;
    /**
     * True while an upload was requested through chooseFileUploadNew directly; chooseFileUpload
     * resets it to false after forwarding. The value is handed to H5UploadHelper with each upload.
     */
    boolean isNewUpdateMethod;
    int isShowingTips;
    private final int mUrlStartNum = 0;
    /**
     * Cleared when the URL contains "sysGoback=false"; the back key then calls the page's
     * appGoback() instead of going back in history.
     */
    private boolean sysGoback = true;
    /**
     * Set by the page through showReturnBtn. It becomes the "autologin" extra when the back key or
     * close button sends the user to the login screen.
     */
    private boolean payFinish = false;
    private boolean mIsExciting = false;
    private boolean isAdvertisingActivity = false;
    private File mTempImageFile;
    private ResourcesBean resourceInfo;
    /**
     * Kind of upload being sent: 0 image, 1 video, 2 voice in the handlers below, or the raw
     * fileType from chooseFileUploadNew. getUploadFileType exposes it.
     */
    private int uploadFileType;
    /**
     * File-chooser callback from the WebView, waiting for an answer. Each handler that answers it
     * calls onReceiveValue once (null on cancel) and then sets it to null, so the page can open
     * another chooser.
     */
    private ValueCallback<Uri[]> mUriValueCallbacks = null;
    RecordDialog recordDialog = null;
    /**
     * Which location action doLocationNext leads to: 1 sends converted coordinates, 2 coordinates
     * with address, 3 Wi-Fi info. The page sets it just before asking.
     */
    private int locationOperateType = 0;

    /**
     * Path of the latest recording. IstartRecord sets it; IstopRecord and IplayAudio read it.
     */
    String AUDIO_PATH_NAME = "";

    private String mTitleName;

    /**
     * Not used by any branch in onActivityResult; the value 2 is handled there as
     * IMAGE_CHOOSER_RESULT_CODE.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    private static final int SEND_RANGE_TEACHER = 11;
    private static final int SEND_RANGE_MANAGER = 12;
    private static final int SEND_RANGE_CITY_MANAGER = 13;
    /**
     * True when the page's file chooser allows several files. The gallery and video pickers then
     * allow 9 items instead of 1.
     */
    private boolean isNewWebwiew = true;
    private File tempFile = null;
    /**
     * Upload settings saved before a picker starts: isToNetDisk, fileLoaction (0 or 1),
     * isShowingTips, appFolder and isNewUpdateMethod are all passed to h5Upload when the picker
     * returns.
     */
    int isToNetDisk;
    int fileLoaction;

    /**
     * Page titles keyed by the URL that was showing when the title arrived.
     * shouldOverrideUrlLoading uses it to restore a known title as soon as navigation to that URL
     * begins.
     */
    private HashMap<String, String> mTitleMap = new HashMap<String, String>();
    private ProgressBar mPageLoadingProgressBar = null;

    /**
     * False makes the back key and close button finish MainActivity.mInstance and open the login
     * screen instead of going back.
     */
    private boolean mCanReturn = true;

    /**
     * Resource type sent to the page with each uploaded file. uploadImage sets 5 and the voice
     * uploads set 6, and h5Upload only adds its own success callback for these two values.
     */
    private int extra_type = 0;
    /**
     * Limit handed to the video pickers as "maxLength"; uploadImage stores its maxtime argument
     * here.
     */
    private long maxLength = 0L;
    /**
     * The page's id for the current picture or file request, echoed back as "flagId". The special
     * value "OPEN" makes the picture replies send file paths instead of Base64 content.
     */
    private String mFlagId = "";
    private boolean bCrop = false;
    /**
     * The bridge object the page reaches as window.jslistener. It is created in initwebView, and
     * RecordDialog's finish listener calls its setMicMetaData.
     */
    private JInterface jslistener = null;
    /**
     * Set by faceCollect to choose what the face capture result does: 0 Base64 to the page, 1
     * cloud upload, 2 faceLogin, 3 identify.
     */
    private int faceCallbackType = 0;
    MediaRecorder recorder = null;
    MediaPlayer player = null;
    /**
     * True from a successful recorder.start() until IstopRecord stops it. onStop and IstartRecord
     * only stop the recorder while it is set.
     */
    boolean flag = false;

    /**
     * Grades that each carry their sorted classes, built by filterGradeData; sent to
     * ChooseRangeForManagerActivity and replaced by its result.
     */
    private ArrayList<Grade> mAllGradeList = new ArrayList<>();
    /**
     * Distinct grades in numeric order; index i matches mGradeInfoList entry i.
     */
    private ArrayList<Grade> mGradeList = new ArrayList<>();
    private ArrayList<ArrayList<GradeInfo>> mGradeInfoList = new ArrayList<>();
    private ArrayList<GradeInfo> mSelectGradeList = new ArrayList<>();
    /**
     * Selected entries shown in the range choosers. The loaders clear it, the chooser results
     * replace it, and chooseRangeFinish builds the display text from it for levels 5 and 8.
     */
    private ArrayList<ContactSelectedBean> mDisplayList = new ArrayList<>();
    /**
     * Organizations for the teacher range chooser; buildName replaces it with the parsed list and
     * marks all of them chosen.
     */
    private ArrayList<Organize> organizes = new ArrayList<>();

    // Bridges the page's WebView to Bugly's JavaScript crash monitor
    CrashReport.WebViewInterface webView = new CrashReport.WebViewInterface() {
        @Override
        public String getUrl() {
            return mWebView.getUrl();
        }

        @Override
        public void setJavaScriptEnabled(boolean flag) {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(flag);
        }

        @Override
        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }

        @Override
        public void addJavascriptInterface(H5JavaScriptInterface jsInterface, String name) {
            mWebView.addJavascriptInterface(jsInterface, name);
        }

        @Override
        public CharSequence getContentDescription() {
            return mWebView.getContentDescription();
        }
    };

    /**
     * Button handlers for showCustomDialog. Confirm calls mothed.onConfirm('') and cancel calls
     * mothed.onCancel('') in the page.
     */
    MessageDialogUtils.OnClickListener2 listenerShowCustom = new MessageDialogUtils.OnClickListener2() {
        @Override
        public void confirm() {
            mWebView.loadUrl("javascript:mothed.onConfirm('')");
        }

        @Override
        public void cancel() {
            mWebView.loadUrl("javascript:mothed.onCancel('')");
        }
    };

    // what == 1: run the script in msg.obj; what == 2: notify the page that playback ended
    Handler audioHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // IstopRecord sends what 1 with the script in obj. IstartRecord's failure message
                // has what 0 and falls to default, so nothing reaches the page.
                case 1:
                    mWebView.loadUrl((String) msg.obj);
                    break;
                case 2:
                    mWebView.loadUrl("javascript:vm.endPlayCallback()");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Orders grades by their grade text parsed as int, so "2" comes before "10". Grade text that
     * is not numeric throws NumberFormatException from Collections.sort.
     */
    public Comparator<Grade> comparator = new Comparator<Grade>() {
        @Override
        public int compare(Grade lhs, Grade rhs) {
            int lhsGrade = Integer.parseInt(lhs.getGrade());
            int rhsGrade = Integer.parseInt(rhs.getGrade());
            // Same result as Integer.compare: for grades 3 and 10 this returns -1, for equal
            // grades 0.
            return lhsGrade > rhsGrade ? 1 : lhsGrade == rhsGrade ? 0 : -1;
        }
    };

    /**
     * Orders classes by plain string comparison of the class text, so "10" sorts before "2". When
     * either side is null the pair counts as equal.
     */
    public Comparator<GradeInfo> comparatorClass = new Comparator<GradeInfo>() {
        @Override
        public int compare(GradeInfo lhs, GradeInfo rhs) {
            int ret = 0;
            String lhsClass = lhs.getGradeClass();
            String rhsClass = rhs.getGradeClass();
            if (lhsClass != null && rhsClass != null) {
                ret = lhsClass.compareTo(rhsClass);
            }
            return ret;
        }
    };


    /**
     * Opens the page in a new task so a non-Activity Context can call it. When isUserssion is set,
     * the stored session id is appended as u: "page" becomes "page?u=S" and "page?a=1" becomes
     * "page?a=1&u=S". It also fixes the title and skips the ticket.
     */
    public static void launchSelf(Context ctx, String msUrl, String tilte, boolean isShowTitle, boolean isUserssion, boolean showShare) {
        if (isUserssion) {
            String usessionid = "";
            // usessionid is always empty at this point, so the stored preference value is always
            // used.
            if (TextUtils.isEmpty(usessionid)) {
                usessionid = EyuPreference.I().getString("usessionid", "");
                if (msUrl.contains("?")) {
                    msUrl = msUrl + "&u=" + usessionid;
                } else {
                    msUrl = msUrl + "?u=" + usessionid;
                }
            }
        }
        Intent intent = new Intent(ctx, SystemWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", msUrl);
        intent.putExtra("showTitle", isShowTitle);
        // Keeps the caller's title: onReceivedTitle then leaves the title bar alone.
        intent.putExtra("isChangelessTitle", true);
        intent.putExtra("showShare", showShare);
        intent.putExtra("needTicket", false);
        if (!TextUtils.isEmpty(tilte)) {
            intent.putExtra("title", tilte);
        }
        ctx.startActivity(intent);
    }

    /**
     * Same as the full overload with the share button hidden.
     */
    public static void launchSelf(Context ctx, String msUrl, String tilte, boolean isShowTitle, boolean isUserssion) {
        launchSelf(ctx, msUrl, tilte, isShowTitle, isUserssion, false);
    }

    /**
     * Lets the caller ask for a session check before loading; loadUrl then goes through
     * verifySession and startH5Page. No NEW_TASK flag is added, so ctx should be an Activity.
     */
    public static void launchSelf(Context ctx, String url, boolean isVerifySession) {
        Intent intent = new Intent(ctx, SystemWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isVerifySession", isVerifySession);
        intent.putExtra("needTicket", false);
        ctx.startActivity(intent);
    }

    /**
     * Plain launch: no session check and no ticket.
     */
    public static void launchSelf(Context ctx, String url) {
        launchSelf(ctx, url, false);
    }

    /**
     * Order matters here: the clients must exist before AgentWeb is built, mWebView must be taken
     * from AgentWeb before initPage, and EventBus is registered before any upload can post
     * results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent pixel format, then hardware acceleration for the window when the API level
        // allows it; a failure only logs.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The data-binding layout supplies the title bar, buttons, net error view and webLayout,
        // which hosts the AgentWeb WebView.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_system_web);
        // WebViewClient that routes app-scheme links to other apps, opens article pages natively,
        // cancels repeated or unknown-scheme requests and shows the network error view.
        mWebViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page hides the error view. Clearing lasturl means a request for the same
                // URL after loading starts is no longer treated as a repeat.
                binding.netErrorView.hide();
                lasturl = "";

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("HKX", "shouldOverrideUrlLoading, url = " + url);
                boolean result = false;
                if (url != null) {
                    try {
                        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("weixin://")
                                || url.startsWith("alipays://") || url.startsWith("mqqapi://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else if (url.startsWith("xgpush://jiaxiaobang/link")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }

                    // The "http" prefix already covers "https".
                    if (url.startsWith("http") || url.startsWith("https")) {
                        // Article pages open ArticleDetailActivity with the query's articleid and
                        // platformcode; platformcode falls back to the user's. The WebView does
                        // not load them even when articleid is missing.
                        if (url.contains("article_normal_others.html")) {
                            Map<String, String> maps = NetUtil.URLRequest(url);
                            String articleId = maps.get("articleid");
                            String platformCode = maps.get("platformcode");
                            if (TextUtil.isEmpty(platformCode)) {
                                platformCode = mJyUser.getPlatformCode();
                            }
                            if (!TextUtil.isEmpty(articleId))
                                ArticleDetailActivity.launchSelf(getActivity(), articleId, platformCode);
                            result = true;
                        } else {
                            // Restores the title saved by onReceivedTitle for this URL, unless the
                            // title is fixed.
                            if (!isChangelessTitle && mTitleMap.containsKey(url)) {
                                String title = mTitleMap.get(url);
                                if (!TextUtils.isEmpty(title))
                                    binding.title.setText(title);
                                else
                                    binding.title.setText("");
                            }

                            // The share button follows each URL: only URLs carrying
                            // isShowShareBtn=true show it.
                            if (url.contains("isShowShareBtn=true")) {
                                binding.rightBtn.setVisibility(View.VISIBLE);
                            } else {
                                binding.rightBtn.setVisibility(View.GONE);
                            }
                            // Cancels a request equal to lasturl. Example: with lasturl "page" a
                            // second request for "page" returns true, while "page2" is allowed and
                            // becomes lasturl.
                            if (lasturl.equals(url)) {
                                result = true;
                            } else {
                                lasturl = url;
                            }
                        }

                    } else if (mJyUser.getSchemeUrlPass(url)) {
                        // Approved custom schemes fall through with result false, so the WebView
                        // handles them itself.
                        System.out.println("" + mJyUser.getSchemeUrlPass(url));

                    } else {
                        // Any other scheme is cancelled.
                        result = true;
                    }
                }
                return result;

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {

                // Cancelling stops the load on any certificate error; the page gets no chance to
                // proceed.
                sslErrorHandler.cancel();
                dismissdialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page load that ends hides the loading dialog. The close button appears only
                // when there is history to leave by other means.
                dismissdialog();
                if (mWebView.canGoBack()) {
                    binding.close.setVisibility(View.VISIBLE);
                } else {
                    binding.close.setVisibility(View.GONE);

                }

            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (!NetWorkUtil.isAvailable(getApplicationContext())) {
                    binding.netErrorView.show();
                }
            }

        };
        mWebChromeClient = new WebChromeClient() {

            // Sends the enter analytics event with the page title when no title extra was given.
            // Unless the title is fixed, it saves the title for the current URL and shows it, cut
            // to MAX_LENGTH: a 20-character title shows its first 14 characters plus "...".
            @Override
            public void onReceivedTitle(WebView view, String title) {

                if (EmptyUtils.isEmpty(mTitleName)) {
                    onAnalytics(0, title);
                }

                if (!isChangelessTitle) {
                    if (!TextUtils.isEmpty(title)) {
                        mTitleMap.put(view.getUrl(), title);
                    }
                    if (title != null && title.length() > MAX_LENGTH) {
                        binding.title.setText(title.subSequence(0, MAX_LENGTH) + "...");
                    } else {
                        binding.title.setText(title);
                    }
                }
            }

            // Saves the callback and picks a native picker from the first accept type only: images
            // go to the camera when capture is set or to the custom gallery, video and audio to
            // their pickers, anything else to FileManageActivity under H5_UPLOAD. Returning true
            // means onActivityResult must answer the callback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, final android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("HKX", "openFileChooser----> acceptType = " + fileChooserParams.getAcceptTypes());
                // Stored before any picker starts, because the picker's result arrives later in
                // onActivityResult.
                mUriValueCallbacks = valueCallback;
                isNewWebwiew = true;
                // Multiple selection is marked only for MODE_OPEN_MULTIPLE.
                if (android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE != fileChooserParams.getMode()) {
                    isNewWebwiew = false;
                }
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // An empty accept-types array skips all three media branches and uses the general
                // file picker.
                if (fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].contains("image")) {
                    getContentIntent.setType("image/*");
                    if (fileChooserParams.isCaptureEnabled()) {
                        requestCameraRuntimePermissions();
                    } else {
                        openREQCustomGallery();
                    }
                } else if (fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].contains("video")) {
                    getContentIntent.setType("video/*");
                    openChooseVideo();
                } else if (fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].contains("audio")) {
                    getContentIntent.setType("audio/*");
                    openChooseMusic();
                } else {
                    //跳转到公共文件提交方式
                    getContentIntent.setType("*/*");
                    FileManageActivity.launchForResult(getActivity(), H5_UPLOAD, "0");

                }
                return true;
            }


            // Registers the Bugly JavaScript monitor on each progress update and shows the bar
            // until progress reaches 100. The bar is looked up in initwebView, which runs before
            // the first load.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                CrashReport.setJavascriptMonitor(SystemWebActivity.this.webView, true);
                mPageLoadingProgressBar.setProgress(newProgress);
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }

            }

        };

        // Matched by unregister in onDestroy; the @Subscribe methods below receive upload results
        // and refresh events.
        EventBus.getDefault().register(this);
        // The WebView fills webLayout (-1 is MATCH_PARENT for both sides). Opening other apps asks
        // the user first, and unknown schemes are intercepted by AgentWeb.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .get();
        // Later code calls this WebView directly; AgentWeb is used only for the key handling, the
        // JS interface holder, the reload and the share URL.
        mWebView = mAgentWeb.getWebCreator().getWebView();
        mWebView.setDownloadListener(this);
        // Listeners are attached before initPage, so the title bar buttons work while the first
        // page loads.
        initBtnListenser();
        initPage();

    }

    /**
     * Second half of initPage. Stops if the activity is already finishing, sets up the title bar,
     * reads flags from msUrl's query, and finally builds and loads the WebView through
     * initwebView.
     */
    private void doNextOp() {
        if (isFinishing()) {
            return;
        }
        changeUI();
        // For exciting-activity launches the serialized ExcitingActivity extra is copied into
        // mAppTeachDetail; the extra must be present when isExciting is true.
        if (mIsExciting) {
            excitingActivity = (ExcitingActivity) getIntent().getSerializableExtra("excitingActivity");
            mAppTeachDetail = new AppTeachDetail();
            mAppTeachDetail.setTitle(excitingActivity.getTitle());
            mAppTeachDetail.setContent(excitingActivity.getContent());
            mAppTeachDetail.setNewsUrl(excitingActivity.getUrl());
        }
        Map<String, String> maps = NetUtil.URLRequest(msUrl);
        // The operate (chat) button appears only for showoperatebtn=true in the query.
        if (maps.containsKey("showoperatebtn") && Boolean.parseBoolean(maps.get("showoperatebtn"))) {
            binding.operateBtn.setVisibility(View.VISIBLE);
        } else {
            binding.operateBtn.setVisibility(View.GONE);
        }

        // A plain substring test, so the flag also matches when the text appears anywhere in the
        // URL.
        if (msUrl.contains("sysGoback=false")) {
            sysGoback = false;
        }

        // Fixed landscape when requested by the isCanbeAutoLandscape extra.
        if (isCanbeAutoLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        initwebView();
    }
    /**=====================初始化============**/
    private void initPage(){
        // Reads the launch Intent into the fields. onNewIntent calls it again, so every field here
        // is reset from the new Intent and the page reloads.
        mJyUser = getJyUser();
        // For deep links the URL comes from JSON after the last "data=" and before the last "#" of
        // the Intent's URI form. Example: "...?data={"url":"page"}#Intent;...;end" yields "page".
        // A parse failure leaves msUrl unchanged.
        String intentdata = getIntent().toUri(Intent.URI_INTENT_SCHEME);
        if (!EmptyUtils.isEmpty(intentdata) && intentdata.indexOf("data=") != -1) {
            try {
                intentdata = intentdata.substring(intentdata.lastIndexOf("data=") + 5, intentdata.lastIndexOf("#"));
                JSONObject obj = new JSONObject(intentdata);
                msUrl = obj.optString("url");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            msUrl = getIntent().getStringExtra("url");
        }

        // Defaults used when an extra is missing: back allowed, title shown, zoom supported,
        // overview mode on, ticket needed, share hidden.
        mCanReturn = getIntent().getBooleanExtra("mCanReturn",true);
        autologin = getIntent().getBooleanExtra("autologin", false);//是否自动登录
        mTitleName = getIntent().getStringExtra("title");
        mIsExciting = getIntent().getBooleanExtra("isExciting", false);
        isChangelessTitle=getIntent().getBooleanExtra("isChangelessTitle", false);
        isShowTitle=getIntent().getBooleanExtra("showTitle", true);
        isVerifySession=getIntent().getBooleanExtra("isVerifySession", false);
        isSupportZoom=getIntent().getBooleanExtra("isSupportZoom", true);
        isBuiltInZoomControls=getIntent().getBooleanExtra("isBuiltInZoomControls", false);
        isLoadWithOverviewMode=getIntent().getBooleanExtra("isLoadWithOverviewMode", true);
        isCanbeAutoLandscape=getIntent().getBooleanExtra("isCanbeAutoLandscape", false);
        isAdvertisingActivity=getIntent().getBooleanExtra("isAdvertisingActivity", false);
        needTicket=getIntent().getBooleanExtra("needTicket", true);
        isShowShare=getIntent().getBooleanExtra("showShare", false);
        otherId=getIntent().getStringExtra("otherId");
        // A present resourceInfo marks a resource preview; the share button then leaves out the
        // net-disk option.
        resourceInfo = (ResourcesBean) getIntent().getSerializableExtra("resourceInfo");

        // Turns on the share button by URL parameter, which changeUI and shouldOverrideUrlLoading
        // both read. An existing value is replaced, else one is appended: "page?a=1" becomes
        // "page?a=1&isShowShareBtn=true", "page?isShowShareBtn=false" becomes
        // "page?isShowShareBtn=true".
        if(!TextUtils.isEmpty(msUrl)&&isShowShare){
            msUrl=replaceUrlParam(msUrl, "isShowShareBtn", "true");
            if(!msUrl.contains("isShowShareBtn=")){
                if(msUrl.contains("?")){
                    msUrl+="&isShowShareBtn=true";
                }else{
                    msUrl+="?isShowShareBtn=true";
                }
            }
        }
        // Runs before the analytics call, so the WebView is set up and loading before the enter
        // event is sent.
        doNextOp();

        // With a title extra the enter event is sent here; without one onReceivedTitle sends it
        // with the page's own title.
        if (!EmptyUtils.isEmpty(mTitleName)) {
            onAnalytics(0, mTitleName);
        }
    }
    /**
     * Replaces every "name=value" match with name=replaceWith. Example: ("p?isShowShareBtn=false",
     * "isShowShareBtn", "true") gives "p?isShowShareBtn=true". The name is used as a regex, and a
     * name that ends a longer parameter name matches too.
     */
    private String replaceUrlParam(String urlString, String parameterName, String replaceWith){
        if(TextUtils.isEmpty(urlString)|| TextUtils.isEmpty(replaceWith)) return urlString;
        return urlString.replaceAll("("+parameterName+"=[^&]*)",parameterName+"="+replaceWith);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!isCanbeAutoLandscape){
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        }
    }
    /***===============布局==========================**/

    private void initProgressBar() {
        // Must run before the first progress callback; initwebView calls it before loading.
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
    }
    /**
     * msUrl must be non-null here, since contains() is called on it. A fixed title is set from the
     * title extra.
     */
    private void changeUI(){
        if(isChangelessTitle&& !TextUtils.isEmpty(mTitleName)){
            binding.title.setText(mTitleName);
        }
        if(isShowTitle){
            binding.titleBar.setVisibility(View.VISIBLE);
        }else{
            binding.titleBar.setVisibility(View.GONE);
        }
        // The first-load check for the share button, read from the URL; shouldOverrideUrlLoading
        // repeats it for later navigation.
        if(msUrl.contains("isShowShareBtn=true")){
            binding.rightBtn.setVisibility(View.VISIBLE);
        }else {
            binding.rightBtn.setVisibility(View.GONE);
        }
    }

    private void initwebView() {
        initProgressBar();
        // The bridge object is registered before the URL loads, so the page finds
        // window.jslistener from its first script.
        jslistener = new JInterface();
        mAgentWeb.getJsInterfaceHolder().addJavaObject("jslistener", jslistener);
        //需要添加ticket时才加载ticket
        if(needTicket&&mJyUser!=null&&!EmptyUtils.isEmpty(msUrl)&&msUrl.contains(mJyUser.getH5AppUrl()) && mJyUser.isUseContact7()){
            // Ticket mode only for URLs containing the user's H5 app host with contact mode 7
            // enabled. Example: "app?x=1" becomes "app?x=1&usertype=S&userversion=7.0&orgaid=O",
            // and "&ticket=T" is added after the ticket arrives.
            if(!msUrl.contains("usertype")){
                if(msUrl.contains("?")){
                    msUrl += "&usertype="+mJyUser.getSusertype();
                }else{
                    msUrl += "?usertype="+mJyUser.getSusertype();
                }
            }
            // userversion is always appended, without an existence check, unlike usertype and
            // orgaid.
            msUrl += "&userversion=7.0";
            if(!msUrl.contains("orgaid")){
                msUrl += "&orgaid="+mJyUser.getOrgid();
            }
            // The ticket is fetched only for logged-in users and URLs without one. The load then
            // waits for the request, and on failure only a toast appears and nothing loads.
            if(!msUrl.contains("ticket=")&&mJyUser!=null&&EyuPreference.I().getBoolean("ifhaslogin", false)){
                CommonApi.getInstance().getTicket(this, getActivity(), new CommonApi.CallBack<String>() {
                    @Override
                    public void onSuccess(String ticket) {
                        StringBuilder builder = new StringBuilder(msUrl);
                        builder.append("&ticket=").append(ticket);
                        msUrl = builder.toString();
                        loadUrl(); //首次加载
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            }else {
                loadUrl();
            }

        }else{
            loadUrl();
        }
        System.currentTimeMillis();
        // Lets Bugly collect JavaScript errors from this WebView through the webView adapter
        // field.
        CrashReport.setJavascriptMonitor(webView, true);

        // The record dialog used by openRecordDialog. When a recording finishes, the path and
        // duration go to jslistener.setMicMetaData, which calls the page's saved callback.
        recordDialog = new RecordDialog(this, R.style.recorddialog);
        recordDialog.setOnFinishListener(new RecordDialog.OnFinishedListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                if (jslistener != null)
                    jslistener.setMicMetaData(audioPath, time);
            }
        });
    }
    /**
     * Loads msUrl directly, or through verifySession when the isVerifySession extra was set. In
     * debug mode the final URL is copied to the clipboard and shown in a toast.
     */
    private void loadUrl(){
        if(isVerifySession){
            verifySession();
        }else{
            // Set before loading, so the first navigation to this same URL through
            // shouldOverrideUrlLoading is cancelled as a repeat.
            lasturl = msUrl;
            mWebView.loadUrl(msUrl);//地址
            if(EyuApplication.debugMode){
                ClipboardHelp.copy(getApplicationContext(),msUrl);
                ToastUtil.showToast("[Url已复制到剪切板]URL:"+msUrl);
            }
        }
    }

    /**
     * Gallery for the WebView file chooser: 9 images for multi-select choosers, else 1. The result
     * comes back under IMAGE_CHOOSER_RESULT_CODE2 as the "urls" list.
     */
    private void openREQCustomGallery() {
        Intent it = new Intent(this, ImagesSelectorActivity.class);
        if(isNewWebwiew){
            it.putExtra("max_count", 9);
        }else {
            it.putExtra("max_count", 1);
        }

        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, IMAGE_CHOOSER_RESULT_CODE2);
    }

    /**
     * Gallery for the page's own picture requests; the result comes back under
     * MULTIPLE_CHOOSER_RESULT_CODE and reaches the page through mothed.setPicture.
     */
    private void openJSCustomGallery(int limitcount) {
        Intent it = new Intent(this, ImagesSelectorActivity.class);
        it.putExtra("max_count", limitcount);
        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, MULTIPLE_CHOOSER_RESULT_CODE);
    }
    /**
     * Same result code as openJSCustomGallery, so one branch handles both. It reads "urls" for
     * images and "videos" for a single video.
     */
    private void openJSVideoGallery(int limitcount) {
        Intent it = new Intent(this, ImagesVideoChooseActivity.class);
        it.putExtra("max_count", limitcount);
        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, MULTIPLE_CHOOSER_RESULT_CODE);
    }
    /**
     * Mixed picker whose result under CHOOSE_VIDEO_OR_IMAGE is uploaded through h5Upload, not sent
     * to the page as Base64.
     */
    private void chooseVideoOrImg(int limitcount){
        Intent it = new Intent(this, ImagesVideoChooseActivity.class);
        it.putExtra("max_count", limitcount);
        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, CHOOSE_VIDEO_OR_IMAGE);
    }
    /**
     * Asks the server whether the stored session is usable. When it reports false, the page starts
     * with the stored id. When it reports true or the check fails, a new id is fetched with
     * getUserSession first.
     */
    public void verifySession(){
        CommonApi.getInstance().verifySessionAvailable(this, null, new CommonApi.CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean sessionAvaliable) {
                String usessionid = EyuPreference.I().getString("usessionid", "");
                if (!sessionAvaliable) {
                    startH5Page(usessionid);
                } else {
                    getUserSession();
                }
            }

            @Override
            public void onFail(String message) {
                getUserSession();
            }
        });

    }
    /**
     * Parses the session response. Only result "000000" yields a usessionid, which is stored in
     * preferences. With isRefresh the page gets it through reflushusessionid, otherwise the page
     * is started with it. Empty ids, parse errors and other result codes do nothing.
     */
    private void updateSessionInfo(String response,boolean isRefresh){
        if (!TextUtils.isEmpty(response)) {
            try {
                String usessionid = "";
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("000000")) {
                        usessionid = jsonObject.getString("usessionid");
                    }
                }
                if (!TextUtils.isEmpty(usessionid)) {
                    Log.d("T9", "rePostUserSession");
                    EyuPreference.I().putString("usessionid", usessionid);
                    if (isRefresh) {
                        mWebView.loadUrl("javascript:reflushusessionid ('" + usessionid + "')");
                    } else {
                        startH5Page(usessionid);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Used by the page's updateusessionid call: fetches a new id and hands it to the running page
     * without reloading.
     */
    private void rePostUserSession() {
        CommonApi.getInstance().getUserSession(this, new CommonApi.CallBack<String>() {
            @Override
            public void onSuccess(String response) {
                updateSessionInfo(response, true);
            }

            @Override
            public void onFail(String message) {

            }
        }, null);
    }
    /**
     * Used by verifySession: fetches an id and then starts the page with it.
     */
    private void getUserSession() {
        CommonApi.getInstance().getUserSession(this, new CommonApi.CallBack<String>() {
            @Override
            public void onSuccess(String response) {
                updateSessionInfo(response, false);
            }

            @Override
            public void onFail(String message) {

            }
        }, null);
    }
    /**
     * Loads msUrl with the session id and user id added, without changing msUrl. Example: "page"
     * becomes "page?u=S&userId=P" and "page?a=1" becomes "page?a=1&u=S&userId=P". An empty sId
     * falls back to the stored id.
     */
    private void startH5Page(String sId) {
        String url = msUrl;
        if (!TextUtils.isEmpty(url)) {

            String usessionid = sId;

            if (TextUtils.isEmpty(usessionid)) {
                usessionid = EyuPreference.I().getString("usessionid", "");
            }
            if (url.contains("?")) {
                url = url + "&u=" + usessionid + "&userId=" + mJyUser.getPersonid();

            } else {
                url = url + "?u=" + usessionid + "&userId=" + mJyUser.getPersonid();
            }

            Log.d(TAG, " open url = " + msUrl);
            mWebView.setVisibility(View.VISIBLE);
            // Set before loading so repeats of this URL are cancelled.
            lasturl = url;
            mWebView.loadUrl(url,null);
        }
    }
    /**
     * AgentWeb gets the key first. For back: pages that may not return send the user to login;
     * pages with history either tell the page (sysGoback false) or go back; otherwise the page
     * closes through finishThisPage. Only the goBack path returns true (on API 16+).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果按的是返回按钮
            if (!mCanReturn) {//如果此页面不允许返回
                // mInstance is a static reference on MainActivity, used here to close the main
                // screen before opening login; it must be set.
                MainActivity.mInstance.finish();
                Intent intent = new Intent(this, LoginNewActivity.class);//启动登录页
                intent.putExtra("autologin", payFinish);
                startActivity(intent);
                finish();
                return false;
            }
            if (mWebView != null && mWebView.canGoBack()) {//如果webView有上级页面
                // Pages that own their history get appGoback() and handle back themselves.
                if (!sysGoback) {//如果重写了返回事件
                    mWebView.loadUrl("javascript:" + "appGoback()");//通知前端
                    return false;
                }
                mWebView.goBack();  //后退操作
                // Build.VERSION.SDK is the API level as text; parsing it gives the same number as
                // SDK_INT.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    return true;
                }
            } else {//如果webView没有上级页面
                finishThisPage();
            }
        }
        return false;
    }



    /**
     * Turns a string-list extra of file paths into Uris for a file-chooser callback. Returns null
     * when data is null, the key is empty, or the list is missing or empty. Example: two paths
     * give a Uri array of length 2 in the same order.
     */
    public static Uri[] processData(Intent data,String key)
    {
        Uri[] result = null;
        if (data != null && !TextUtils.isEmpty(key))
        {
            ArrayList<String> imagelist = data.getStringArrayListExtra(key);
            if(imagelist != null && imagelist.size() > 0) {
                result = new Uri[imagelist.size()];
                for (int i = 0; i < imagelist.size(); i++) {
                    String filePath = imagelist.get(i);
                    result[i] = UriHelper.getUri(filePath);
                }
            }

        }
        return result;
    }
    // ////////////////////////////////////////////////////////////
    // 人脸识别图像采集模块
    // ////////////////////////////////////////////////////////////
    // 初始化图像采集模块
    private void initLib() {
        // Initialises the face SDK with the license from Config, then applies the tracker
        // settings; faceCollect calls this before each capture.
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName); //SDK初始化
        setFaceConfig();
    }
    // 设置属性
    private void setFaceConfig() {
        // Reads the tracker from the initialised manager, so it must follow the init call in
        // initLib.
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);
        // 模糊度阈值
        tracker.set_blur_thr(0.5f);
        // 光照阈值
        tracker.set_illum_thr(40f);
        // 裁剪人脸大小
        tracker.set_cropFaceSize(100);
        // 人脸yaw,pitch,row 角度阈值
        tracker.set_eulur_angle_thr(45, 45, 45);
        // 最小检测人脸大小
        tracker.set_min_face_size(100);
        // 非人脸阈值
        tracker.set_notFace_thr(0.6f);
        // 人脸遮挡阈值
        tracker.set_occlu_thr(0.5f);
        // 是否进行图像质量检测
        tracker.set_isCheckQuality(true);
        // 是否进行活体校验
        tracker.set_isVerifyLive(false);
    }
    /**
     * 注册人脸
     */
    private void reg(final File file) {
        // The face user id is the login platform code followed by the person id, e.g. "P1" and
        // "123" give "P1123". The same id names the saved face image.
        final String userId = mJyUser.getLoginPlatformCode() + mJyUser.getPersonid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Registration runs one second later on a Handler of the calling thread; that thread is
        // the main thread when called from the evaluateJavascript callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceReg(file, userId);
            }
        }, 1000);

    }

    /**
     * Registers the face under userId with the user's name; both results are only logged.
     */
    private void faceReg(File file, String userId) {
        APIService.getInstance().reg(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                Log.i("HKX","faceReg->"+result.getJsonRes());
            }

            @Override
            public void onError(FaceError error) {
                Log.i("HKX","faceReg->"+error.getErrorMessage());
            }
        }, file, userId, mJyUser.getName());
    }

    /**
     * 人脸登录
     */
    private void faceLogin(final String bitmapPath) {

        // Checks a face image against the user's id. An empty path or missing file only shows a
        // toast.
        if (TextUtils.isEmpty(bitmapPath)) {
            Toast.makeText(this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String userId = mJyUser.getLoginPlatformCode() + mJyUser.getPersonid();

        final File file = new File(bitmapPath);

        if (!file.exists()) {
            Toast.makeText(this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        APIService.getInstance().verify(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                String res = result.getJsonRes();
                Log.d("HKX", "res is:" + res);

                // Keeps the user_info of the highest-scoring user_list entry. Example: scores 75
                // and 92 give maxScore 92 with the second entry's info.
                double maxScore = 0.0;
                String userInfo = "";
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject obj = new JSONObject(res);
                        JSONObject resObj = obj.optJSONObject("result");
                        if (resObj != null) {
                            JSONArray resArray = resObj.optJSONArray("user_list");
                            for (int i = 0, size = resArray.length(); i < size; i++) {
                                JSONObject s = (JSONObject) resArray.get(i);
                                if (s != null) {
                                    double score = s.getDouble("score");
                                    if (score > maxScore) {
                                        maxScore = score;
                                        s.getString("user_id");
                                        userInfo = s.getString("user_info");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Strictly above 80 passes: a best score of exactly 80 shows the failure
                    // toast.
                    if (maxScore > 80) {
                        Log.d("HKX", "onResult ok");
                        Toast.makeText(getApplicationContext(), userInfo + " 您好！", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("HKX", "onResult fail");
                        Toast.makeText(getApplicationContext(), "人脸校验不通过,请确认是否已注册", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(FaceError error) {
                error.printStackTrace();
                // The image is deleted only on error; the success path keeps it.
                deleteFace(file);

                // Codes 216611 and 10000 each get their own failure text; any other code gets the
                // general one.
                if(error.getErrorCode()==216611){
                    Toast.makeText(getApplicationContext(), "人脸校验不通过,请确认是否已注册", Toast.LENGTH_SHORT).show();
                }else if(error.getErrorCode()==10000){
                    Toast.makeText(getApplicationContext(), "人脸校验不通过,请检查网络后重试", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "人脸校验不通过", Toast.LENGTH_SHORT).show();
                }
            }
        }, file, userId);
    }

    /**
     * 识别人脸
     */
    private void identify(final String bitmapPath) {
        // Same scoring as faceLogin, but the image is deleted as soon as any result or error
        // arrives.
        final int mDetectCount = 0;
        try {
            final File file = new File(bitmapPath);
            APIService.getInstance().identify(new OnResultListener<RegResult>() {
                @Override
                public void onResult(RegResult result) {
                    deleteFace(file);
                    if (result == null) {
                        if(mDetectCount>=3){
                            Toast.makeText(SystemWebActivity.this, "人脸校验不通过,请确认是否已注册", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    String res = result.getJsonRes();
                    Log.d("HKX", "res is:" + res);

                    double maxScore = 0.0;
                    String userInfo = "";
                    if (!TextUtils.isEmpty(res)) {
                        try {
                            JSONObject obj = new JSONObject(res);
                            JSONObject resObj = obj.optJSONObject("result");
                            if (resObj != null) {
                                JSONArray resArray = resObj.optJSONArray("user_list");
                                for (int i = 0, size = resArray.length(); i < size; i++) {
                                    JSONObject s = (JSONObject) resArray.get(i);
                                    if (s != null) {
                                        double score = s.getDouble("score");
                                        if (score > maxScore) {
                                            maxScore = score;
                                            s.getString("user_id");
                                            userInfo = s.getString("user_info");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (maxScore > 80) {
                            Log.d("HKX", "onResult ok");
                            Toast.makeText(getApplicationContext(), userInfo + " 您好！", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("DetectLoginActivity", "onResult fail");
                            if(mDetectCount>=3){
                                Toast.makeText(getApplicationContext(), "人脸校验不通过,请确认是否已注册", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

                @Override
                public void onError(FaceError error) {
                    error.printStackTrace();
                    deleteFace(file);

                    // Code 216611 sets this activity's result with login_success false and the
                    // error details for the caller, without finishing.
                    if(error.getErrorCode()==216611){
                        Intent intent = new Intent();
                        intent.putExtra("login_success",false);
                        intent.putExtra("error_code",error.getErrorCode());
                        intent.putExtra("error_msg",error.getErrorMessage());
                        setResult(RESULT_OK,intent);
                    }else if(mDetectCount>=3){
                        if(error.getErrorCode()==10000){
                            Toast.makeText(getApplicationContext(), "人脸校验不通过,请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(), "人脸校验不通过", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, file);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    // 删除人脸文件
    private void deleteFace(File file){
        // Ignores a null or missing file.
        if(file!=null&&file.exists()){
            file.delete();
        }
    }

    /**
     * More request codes: CHOOSE_CAMERA_CAPTURE_6 shares 14 with WORK_LIST_REFRESH and MAX_LENGTH,
     * and only the former appears in onActivityResult.
     */
    private static final int CHOOSE_CAMERA_TAKE_PHOTO = 9;
    private static final int CHOOSE_CAMERA_CAPTURE_6 = 14;
    private static final int QR_CODE_SCAN = 15;

    /**
     * IMAGE_CHOOSER_RESULT_CODE has the same value as FILECHOOSER_RESULTCODE.
     */
    private static final int IMAGE_CHOOSER_RESULT_CODE = 2;
    private static final int IMAGE_CHOOSER_RESULT_CODE2 = 3;
    private static final int MULTIPLE_CHOOSER_RESULT_CODE = 4;
    private static final int FACE_CHECK_RESULT_CODE = 666;

    private static final int H5_UPLOAD = 188;
    private static final int H5_UPLOAD_VIDEO = 1001;
    private static final int H5_UPLOAD_MUSIC = 1002;

    private static final int SCAN_FOR_TIM = 300;

    // Turns the results of started activities into uploads or JavaScript calls on the web page.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo from takePicture (chooseFileUploadNew type 6). The photo is in mTempImageFile,
        // which launchCamera set, so data is not read. A media scan is broadcast and the file is
        // uploaded with the stored settings. Any result code ends here.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
            if (mTempImageFile != null && mTempImageFile.exists()) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(mTempImageFile)));
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(mTempImageFile.getAbsolutePath());
                if (!EmptyUtils.isEmpty(arrayList)) {
                    h5Upload(arrayList, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                }
            }
            return;
        }
        // Video from VideoRecordActivity (type 7). Its path is read from data, so a RESULT_OK
        // reply must carry "outputFilePath".
        if (requestCode == REQUEST_CODE_RECORD_VIDEO && resultCode == RESULT_OK) {
            String outputFilePath = data.getStringExtra("outputFilePath");
            File file = new File(outputFilePath);
            if (file.exists()) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(file.getAbsolutePath());
                if (!EmptyUtils.isEmpty(arrayList)) {
                    h5Upload(arrayList, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                }
            }
            return;
        }

        // Camera for the WebView file chooser. The photo is compressed before the callback is
        // answered. A null result from compression sends an empty array rather than null, and the
        // callback is cleared inside the compression callback.
        if (requestCode == REQUEST_CAMERA_RESULT_CODE) {
            if (resultCode != RESULT_OK) {
                if (mUriValueCallbacks != null) {
                    mUriValueCallbacks.onReceiveValue(null);
                }
                mUriValueCallbacks = null;
                return;
            } else {
                //file 就是拍出来的原图
                // mUriValueCallbacks 返回给需要返回的value
                if (mUriValueCallbacks == null) {
                    return;
                }
                if (mTempImageFile == null) {
                    mUriValueCallbacks.onReceiveValue(null);
                    mUriValueCallbacks = null;
                    return;
                }
                // The 300 is passed to ImageUtil.compressImage as given.
                ImageUtil.compressImage(mTempImageFile.getAbsolutePath(), 300, file -> {
                    mUriValueCallbacks.onReceiveValue(file == null ? new Uri[]{} : new Uri[]{Uri.fromFile(file)});
                    mUriValueCallbacks = null;
                });
                return;
            }
        }
        // Back from the location settings screen, whatever the user did, the permission check runs
        // again.
        if (requestCode == REQUEST_OPEN_GPS_CODE) {//定位权限申请完成的回调
            checkLocationPermission();
            return;
        }
        // The id type sent to the page is 1 for a valid C2C id, 2 for an ordinary group and 3
        // otherwise. Id and name are escaped for the single-quoted call.
        if (requestCode == SCAN_FOR_TIM) {
            if (resultCode == RESULT_OK) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                int type = ChatUtils.isC2CIdentifierValidate(id) ? 1 : (GroupUtils.isOrdinaryGroup(id) ? 2 : 3);
                String js = "javascript:mothed.choseGroupChatCallBack('" + escapeJsString(id) + "','" + escapeJsString(name) + "','" + type + "')";

                final String finalJs1 = js;
                runOnUiThread(() -> mWebView.evaluateJavascript(finalJs1, s -> Log.e("", s)));
            }
            return;
        }
        // All remaining codes need data. A missing Intent cancels any pending file chooser with
        // null and stops here.
        if (data == null) {
            if (mUriValueCallbacks != null) {
                mUriValueCallbacks.onReceiveValue(null);
            }
            mUriValueCallbacks = null;
            return;
        }
        // The face image path is built from the same platform-code-plus-person-id name used by reg
        // and faceLogin.
        if (requestCode == FACE_CHECK_RESULT_CODE && resultCode == RESULT_OK) {
            String facePath = ImageSaveUtil.loadCameraBitmapPath(SystemWebActivity.this, mJyUser.getLoginPlatformCode() + mJyUser.getPersonid() + ".jpg");
            File file = new File(facePath);
            if (!file.exists()) {
                Toast.makeText(SystemWebActivity.this, "文件不存在", Toast.LENGTH_LONG).show();
                return;
            }
            // Type 0 sends the image as Base64 to setFaceImage, then registers the face after the
            // page has run the call.
            if (faceCallbackType == 0) {
                String base64Img = "";
                try {
                    // NO_WRAP keeps the Base64 on one line inside the single-quoted script. If
                    // reading fails, an empty string is sent.
                    base64Img = new String(Base64.encode(Base64RequestBody.readFile(file), Base64.NO_WRAP));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String js = "javascript:setFaceImage('" + base64Img + "')";
                Log.w(TAG, "js: " + js);
                mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.w(TAG, "js: " + value);
                        reg(file);
                    }
                });
            } else if (1 == faceCallbackType) {
                String designationName = mJyUser.getLoginPlatformCode() + mJyUser.getPersonid();
                // Type 1 uploads the image to the cloud "face" folder under the user's face id.
                // The page then gets "shareurl,fid" in one string, for example "u,f", before
                // registration. fid stays empty when the response object is null.
                TencentCloudUploadUtils.uploadFile(facePath, this, "face", designationName, new TencentCloudUploadUtils.CosXmlListener() {
                    @Override
                    public void start(COSXMLTask cosxmlTask) {
                    }

                    @Override
                    public void progress(long complete, long taget) {
                    }

                    @Override
                    public void success(String shareurl, Object obj) {
                        FileCenteResourceResponseBean boxBean= (FileCenteResourceResponseBean) obj;
                        String fid ="";
                        if(boxBean!=null){
                            fid=boxBean.getData().getFid();
                        }
                        String js = "javascript:setFaceImageUrl('" + shareurl+","+fid + "')";
                        Log.w(TAG, "js: " + js);
                        mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.w(TAG, "js: " + value);
                                reg(file);
                            }
                        });
                    }

                    @Override
                    public void fail(Throwable e) {
                    }

                    @Override
                    public void complete() {
                    }
                });

            } else if (2 == faceCallbackType) {
                // Type 2 checks the image against the registered user, and type 3 runs identify.
                faceLogin(facePath);
            } else if (3 == faceCallbackType) {
               identify(facePath);
            }

        } else if (requestCode == REQUEST_BLUETOOTHPEN) {//单张图片
            // Pen drawings arrive as a "filelist" of image paths and go to the page as
            // uncompressed Base64 in {"flagId","fileType":"image","pic":[...]}. An empty list
            // sends nothing.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    String js = "javascript:mothed.setPicture('')";
                    Log.w(TAG, "js: " + js);
                    mWebView.loadUrl(js);
                    return;
                }
                ArrayList<String> arrayList = data.getStringArrayListExtra("filelist");
                if (arrayList != null) {
                    try {
                        if (arrayList.size() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("flagId", mFlagId);
                            jsonObject.put("fileType", "image");
                            JSONArray jsonArray = new JSONArray();
                            for (String url : arrayList) {
                                String imageBase64 = FileUtil.getImageBase64WithoutCompress(url);
                                jsonArray.put(imageBase64);
                            }
                            jsonObject.put("pic", jsonArray);
                            String js = "javascript:mothed.setPicture('" + jsonObject.toString() + "')";
                            Log.w(TAG, "js: " + js);
                            mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    Log.w(TAG, "js: " + value);
                                    return;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_MARK_REFRESH) {//涂鸦
            // The painter's "data" text goes to paintCompleted unchanged inside single quotes.
            if (resultCode == RESULT_OK) {
                String dataStr = data.getStringExtra("data");
                String js = "javascript:mothed.paintCompleted('" + dataStr + "')";
                Log.w(TAG, "js: " + js);
                mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.w(TAG, "js: " + value);
                        return;
                    }
                });
            }
        } else if (requestCode == REQUEST_FOR_QRCODE) {//二维码扫码
            if (resultCode == RESULT_OK && data != null) {
                // the scanned text is escaped so it stays inside the JS string literal
                String qrCodeResult = String.valueOf(data.getStringExtra("QRCodeResult"))
                        .replace("\\", "\\\\").replace("'", "\\'");
                String js = "javascript:scanQRcodeResult('" + qrCodeResult + "')";
                Log.w(TAG, "evaluateJavascript js: " + js);
                mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.w(TAG, "onReceiveValue js: " + value);
                        return;
                    }
                });
            }
        } else {
            // A single image Uri from the "KEY_URI" extra answers the chooser; the callback is
            // cleared at the end of this block.
            if (requestCode == IMAGE_CHOOSER_RESULT_CODE) {
                if (data != null) {
                    if (mUriValueCallbacks == null) {
                        return;
                    }
                    Uri[] datas = new Uri[]{(Uri) data.getParcelableExtra("KEY_URI")};
                    mUriValueCallbacks.onReceiveValue(datas);
                }
            } else if (requestCode == PICK_FROM_FILE) {
                // Files picked for chooseFile are sent to mothed.setFile as one JSON array. Local
                // files carry their Base64 content as localFilePath, and net-disk items carry ids
                // and sizes with an empty localFilePath.
                if (data == null) {
                    String js = "javascript:mothed.setFile('')";
                    Log.w(TAG, "js: " + js);
                    mWebView.loadUrl(js);
                    return;
                }
                ArrayList<String> paths = data.getStringArrayListExtra("paths");
                HashMap<String, ResourcesBean> resources = (HashMap<String, ResourcesBean>) data.getSerializableExtra("resources");
                HashMap<String, ResInfo> resInfos = (HashMap<String, ResInfo>) data.getSerializableExtra("resInfos");
                try {
                    JSONArray jsonArray = new JSONArray();
                    if (!EmptyUtils.isEmpty(paths)) {
                        for (String path : paths) {
                            File localFile = new File(path);
                            if (localFile.exists()) {
                                String fileName = localFile.getName();
                                // The extension is the text after the last dot. A name with no
                                // dot, e.g. "README", gives the whole name, because lastIndexOf
                                // returns -1 and +1 gives 0.
                                String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                                JSONObject fileObject = new JSONObject();
                                fileObject.put("localFilePath", FileUtil.getFileBase64(path));
                                fileObject.put("name", fileName);
                                fileObject.put("fileExt", suffix);
                                jsonArray.put(fileObject);
                            }
                        }
                    }
                    if (!EmptyUtils.isEmpty(resources)) {
                        for (ResourcesBean bean : resources.values()) {
                            JSONObject fileObject = new JSONObject();
                            fileObject.put("name", bean.getTitle());
                            fileObject.put("resId", bean.getContentId());
                            fileObject.put("fileExt", bean.getFileExt());
                            fileObject.put("size", bean.getFileLength());
                            fileObject.put("localFilePath", "");
                            jsonArray.put(fileObject);
                        }
                    }
                    if (!EmptyUtils.isEmpty(resInfos)) {
                        for (ResInfo info : resInfos.values()) {
                            JSONObject fileObject = new JSONObject();
                            fileObject.put("name", info.getTitle());
                            fileObject.put("resId", info.getResId());
                            fileObject.put("fileExt", info.getFileExt());
                            fileObject.put("size", info.getFileLength());
                            fileObject.put("localFilePath", "");
                            jsonArray.put(fileObject);
                        }
                    }
                    String js = "javascript:mothed.setFile('" + jsonArray.toString() + "')";
                    Log.w(TAG, "js: " + js);
                    mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.w(TAG, "js: " + value);
                        }
                    });
                } catch (Exception e) {
                    // Any failure while building the array sends an empty string so the page is
                    // not left waiting.
                    String js = "javascript:mothed.setFile('')";
                    Log.w(TAG, "js: " + js);
                    mWebView.loadUrl(js);
                }
            } else if (requestCode == H5_UPLOAD) {
                // General file picker from onShowFileChooser; the paths arrive as "paths".
                if (mUriValueCallbacks == null) {
                    return;
                }
                Uri[] datas = processData(data, "paths");
                mUriValueCallbacks.onReceiveValue(datas);
                mUriValueCallbacks = null;
            } else if (requestCode == MULTIPLE_CHOOSER_RESULT_CODE) {
                if (data == null) {
                    String js = "javascript:mothed.setPicture('')";
                    Log.w(TAG, "js: " + js);
                    mWebView.loadUrl(js);
                    return;
                }
                ArrayList<String> arrayList = data.getStringArrayListExtra("urls");
                if (arrayList != null) {
                    try {
                        if (arrayList.size() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("flagId", mFlagId);
                            jsonObject.put("fileType", "image");
                            JSONArray jsonArray = new JSONArray();
                            for (String url : arrayList) {
                                if ("OPEN".equals(mFlagId)) {
                                    jsonArray.put(url);
                                } else {
                                    jsonArray.put(FileUtil.getImageBase64(url));
                                }
                            }
                            jsonObject.put("pic", jsonArray);
                            String js = "javascript:mothed.setPicture('" + jsonObject.toString() + "')";
                            Log.w(TAG, "js: " + js);
                            mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    Log.w(TAG, "js: " + value);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String videoUrl = data.getStringExtra("videos");
                if (!TextUtils.isEmpty(videoUrl)) {
                    jsSetFiles(videoUrl, mFlagId, "video", "");
                }
            } else if (requestCode == IMAGE_CHOOSER_RESULT_CODE2) {
                // Gallery opened by onShowFileChooser; uses the "urls" key, unlike H5_UPLOAD's
                // "paths".
                if (mUriValueCallbacks == null) {
                    return;
                }
                Uri[] datas = processData(data, "urls");
                mUriValueCallbacks.onReceiveValue(datas);
                mUriValueCallbacks = null;
            } else if (requestCode == H5_UPLOAD_VIDEO) {
                // Video and audio choosers for the WebView use "videoUrls" and "musicUrls".
                if (mUriValueCallbacks == null) {
                    return;
                }
                Uri[] datas = processData(data, "videoUrls");
                mUriValueCallbacks.onReceiveValue(datas);
                mUriValueCallbacks = null;
            } else if (requestCode == H5_UPLOAD_MUSIC) {
                if (mUriValueCallbacks == null) {
                    return;
                }
                Uri[] datas = processData(data, "musicUrls");
                mUriValueCallbacks.onReceiveValue(datas);
                mUriValueCallbacks = null;
            } else if (requestCode == TAKE_PHOTO_SHOTING) {
                // Camera result for addPicture (code 16); handled for any result code. The file
                // type and first frame come from the camera screen.
                try {
                    String pciPath = data.getStringExtra("capturePath");
                    String fileType = data.getStringExtra("fileType");
                    String firstFrame = data.getStringExtra("firstFrame");
                    if (pciPath != null) {
                        jsSetFiles(pciPath, mFlagId, fileType, firstFrame);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_OK) {
                // The branches below run only for RESULT_OK, so a cancelled picker only reaches
                // the callback clearing after this block.
                switch (requestCode) {
                    case CHOOSE_CAMERA_TAKE_PHOTO:
                        // Photo for sysCapture: cropped first when the page asked for cropping,
                        // and sent as a picture otherwise.
                        String cameraPath = data.getStringExtra("image_path");
                        if (cameraPath != null) {
                            if (bCrop) {
                                startActionCrop(new File(cameraPath));
                            } else
                                jsSetPicture(cameraPath, mFlagId);
                        }
                        break;
                    case CROP_FROM_IMAGE:

                        // tempFile is the crop output chosen in startActionCrop, which must have
                        // run first.
                        String newPath = CompressImage.newImagesPath(tempFile.getAbsolutePath());
                        jsSetPicture(newPath, mFlagId);
                        break;
                    case SEND_RANGE_TEACHER://通讯录
                        // Range chooser results replace the stored selections; chooseRangeFinish
                        // then reads them together with rangelevel from loadRangeChoose.
                        mDisplayList = (ArrayList<ContactSelectedBean>) data.getSerializableExtra("displayList");
                        organizes = (ArrayList<Organize>) data.getSerializableExtra("organizes");
                        chooseRangeFinish("");
                        break;
                    case SEND_RANGE_MANAGER://班级
                        mAllGradeList = (ArrayList<Grade>) data
                                .getSerializableExtra("grades");
                        mDisplayList = (ArrayList<ContactSelectedBean>) data.getSerializableExtra("displayList");
                        mSelectGradeList = (ArrayList<GradeInfo>) data
                                .getSerializableExtra("mSelectedGrade");
                        chooseRangeFinish("");
                        break;
                    case SEND_RANGE_CITY_MANAGER:
                        mDisplayList = (ArrayList<ContactSelectedBean>) data.getSerializableExtra("displayList");
                        chooseRangeFinish("");
                        break;
                    case CHOOSE_CAMERA_CAPTURE_6:
                        // The capture screen reports success with "onSuccess"; only then is the
                        // page told to Refresh().
                        boolean onSuccess = data.getBooleanExtra("onSuccess", false);
                        if (onSuccess) {
                            mWebView.loadUrl("javascript:Refresh()");//通知h5刷新界面
                        }
                        break;
                    case QR_CODE_SCAN:
                        String jsonString;
                        JSONObject jsonObject = null;
                        try {
                            // The scanned text is read as a URL query. classType "1" sends orgaId
                            // and classCode as groupNumber, "0" sends classCode, and type is
                            // always added. A missing classType throws, the exception is caught,
                            // and nothing is sent.
                            String qr_content = data.getStringExtra("qr_content");
                            if (!TextUtils.isEmpty(qr_content)) {
                                Map<String, String> maps = NetUtil.URLRequest2(qr_content);
                                String classType = maps.get("classType");
                                String loginPlatformCode = maps.get("loginPlatformCode");
                                String platformCode = maps.get("platformCode");
                                String type = maps.get("type");
                                jsonObject = new JSONObject();
                                if (classType.equals("1") ) {
                                    String orgaId = maps.get("orgaId");
                                    String groupNumber = maps.get("classCode");
                                    jsonObject.put("classType", "1");
                                    jsonObject.put("loginPlatformCode", loginPlatformCode);
                                    jsonObject.put("platformCode", platformCode);
                                    jsonObject.put("orgaId", orgaId);
                                    jsonObject.put("groupNumber", groupNumber);
                                } else if ( classType.equals("0")) {
                                    String classCode = maps.get("classCode");
                                    jsonObject.put("classType", "0");
                                    jsonObject.put("loginPlatformCode", loginPlatformCode);
                                    jsonObject.put("platformCode", platformCode);
                                    jsonObject.put("classCode", classCode);
                                }
                                jsonObject.put("type", type);
                                jsonString = jsonObject.toString();
                                Log.d("T9", "jsonObject.toString() = " + jsonObject.toString());
                                // The JSON is escaped so it stays one argument inside the single
                                // quotes.
                                mWebView.evaluateJavascript("javascript:getClassByScan('" + escapeJsString(jsonString) + "')", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case SHOTING_VIDEO_OR_IMAGE:
                        // Camera result for chooseFileUploadNew type 8. uploadFileType is set from
                        // the captured kind before uploading; other kinds keep the previous value.
                        String imagePath = data.getStringExtra("capturePath");
                        String fileType = data.getStringExtra("fileType");
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(imagePath);
                        if (!EmptyUtils.isEmpty(arrayList)) {
                            if ("image".equals(fileType)) {
                                uploadFileType = 0;
                            } else if ("video".equals(fileType)) {
                                uploadFileType = 1;
                            }
                            h5Upload(arrayList, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case CHOOSE_VIDEO_OR_IMAGE:
                        // A picked video wins over the image list: "videos" non-empty uploads that
                        // one path as type 1, otherwise the "urls" list is uploaded as type 0.
                        String videos = data.getStringExtra("videos");
                        ArrayList<String> arrayList1 = new ArrayList<>();
                        if (TextUtils.isEmpty(videos)) {
                            List<String> strings = data.getStringArrayListExtra("urls");
                            arrayList1 = (ArrayList<String>) strings;
                            uploadFileType = 0;
                        } else {
                            arrayList1.add(videos);
                            uploadFileType = 1;
                        }
                        if (!EmptyUtils.isEmpty(arrayList1)) {
                            h5Upload(arrayList1, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case 100:
                        // Audio picked under the literal code 100 goes to the page as Base64
                        // audio.
                        String url = data.getStringExtra("musicUrls");
                        if (!TextUtils.isEmpty(url)) {
                            jsSetFiles(url, mFlagId, "audio");
                        }
                        break;
                    case REQUEST_PIC_UPLOAD_CODE:
                        // Results of uploadImage and chooseFileUploadNew types 0, 1, 2 and 4 are
                        // uploaded with the settings stored before the picker opened.
                        List<String> list = data.getStringArrayListExtra("urls");
                        if (!EmptyUtils.isEmpty(list)) {
                            h5Upload(list, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case REQUEST_VIDEO_UPLOAD_CODE://文件
                        List<String> listFile = data.getStringArrayListExtra("paths");
                        if (!EmptyUtils.isEmpty(listFile)) {
                            h5Upload(listFile, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case REQUEST_MP3_UPLOAD_CODE://语音
                        List<String> voiceFile = new ArrayList<>();
                        String urls = data.getStringExtra("musicUrls");
                        if (!EmptyUtils.isEmpty(urls)) {
                            voiceFile.add(urls);
                            h5Upload(voiceFile, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case REQUEST_FILE_UPLOAD_CODE://上传文件、网盘资源
                        // Local files are uploaded, ready net-disk beans are passed on, and each
                        // non-null ResInfo is copied into a ResourcesBean (title, ext, fid, md5,
                        // downUrl, length, resId) and passed on too.
                        List<String> postFiles = data.getStringArrayListExtra("paths");
                        List<ResourcesBean> postNetFiles = (List<ResourcesBean>) data.getSerializableExtra("resList");
                        HashMap<String, ResInfo> postResInfo = (HashMap<String, ResInfo>) data.getSerializableExtra("resInfos");
                        if (!EmptyUtils.isEmpty(postFiles)) {
                            h5Upload(postFiles, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        if (!EmptyUtils.isEmpty(postNetFiles)) {
                            h5UploadNetDisk(postNetFiles, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        if (EmptyUtils.isNotEmpty(postResInfo)) {
                            List<ResourcesBean> netDiskFiles = new ArrayList<>();
                            Iterator<Map.Entry<String, ResInfo>> iterator = postResInfo.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, ResInfo> next = iterator.next();
                                ResInfo info = next.getValue();
                                if (info != null) {
                                    ResourcesBean resourcesBean = new ResourcesBean();
                                    resourcesBean.setTitle(info.getTitle());
                                    resourcesBean.setFileExt(info.getFileExt());
                                    resourcesBean.setFid(info.getFid());
                                    resourcesBean.setFileMd5(info.getMd5());
                                    resourcesBean.setDownUrl(info.downUrl);
                                    resourcesBean.setFileLength(info.getFileLength());
                                    resourcesBean.setResId(info.getResId());
                                    netDiskFiles.add(resourcesBean);
                                }
                            }
                            if (EmptyUtils.isNotEmpty(netDiskFiles)) {
                                h5UploadNetDisk(netDiskFiles, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Runs after every branch of this block, so the pending chooser callback is dropped;
            // branches that answer it do so before this point.
            this.mUriValueCallbacks = null;
        }
    }

    /**
     * Escapes text for a single-quoted JavaScript string. Backslashes are doubled first so later
     * escapes are not doubled again: a'b\c becomes a\'b\\c. Line breaks and U+2028/U+2029 become
     * escapes, and null becomes "null".
     */
    private static String escapeJsString(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Net-disk files need no upload; the helper is reused when it exists and only re-initialised
     * with the new settings, with no local paths.
     */
    private void h5UploadNetDisk(List<ResourcesBean> resList, int isToNetDisk, String appFolder, int isShowingTips, int fileLoaction, boolean isNewUpdateMethod) {
        if (h5UploadHelper == null) {
            h5UploadHelper = H5UploadHelper.getInstance(this, null, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        } else {
            h5UploadHelper.init(this, null, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        }
        h5UploadHelper.uploadSuccessNetDiskFiles(resList);
    }

    /**
     * Every caller passes the isToNetDisk field, which is also the value handed to the helper.
     */
    private void h5Upload(List<String> path, int isToNetDiskint, String appFolder, int isShowingTips, int fileLoaction, boolean isNewUpdateMethod) {
        if (h5UploadHelper == null) {
            h5UploadHelper = H5UploadHelper.getInstance(this, path, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        } else {
            h5UploadHelper.init(this, path, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        }
        // Only resource types 5 and 6 get a callback; without one the helper posts each file as an
        // EventBus Bundle (onEventMainThread). Each uploaded file with a non-empty fid is reported
        // back to the page through fixResId.
        if (extra_type == 5 || extra_type == 6) {
            h5UploadHelper.setUploadCallBack(new H5UploadHelper.UploadCallBack() {
                @Override
                public void onSuccess(List<H5UploadHelper.UploadFile> uploadFiles) {
                    for (H5UploadHelper.UploadFile file : uploadFiles) {
                        try {

                            JsonObject resBeanObj = new JsonObject();
                            resBeanObj.addProperty("fid", file.fid);
                            resBeanObj.addProperty("resType", extra_type);
                            resBeanObj.addProperty("downUrl", file.fileUrl);
                            resBeanObj.addProperty("md5", file.md5);
                            resBeanObj.addProperty("localpath", file.localpath);
                            resBeanObj.addProperty("isBaiduCloud", mJyUser.isUniversalUploadBaiduCloud());
                            if (!TextUtils.isEmpty(file.fid)) {
                                fixResId(resBeanObj);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFail() {

                }
            });
        }
        // The callback is set before the upload starts, so the first finished file is already
        // routed through it.
        h5UploadHelper.uploadFile();
    }

    /**
     * js图片控件调回
     */
    private void jsSetPicture(String filePath, String mFlagId) {
        // Picture reply for sysCapture and crop. flagId "OPEN" sends the path, others send Base64.
        // Errors are only logged, so the page may get no reply.
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("flagId", mFlagId);
                JSONArray jsonArray = new JSONArray();
                if (!"OPEN".equals(mFlagId)) {
                    jsonArray.put(FileUtil.getImageBase64(filePath));
                } else {
                    jsonArray.put(filePath);
                }
                jsonObject.put("pic", jsonArray);
                String js = "javascript:mothed.setPicture('" + jsonObject.toString() + "')";
                Log.w(TAG, "js: " + js);
                mWebView.loadUrl(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js图片控件调回
     */
    private void jsSetFiles(String filePath, String mFlagId, String fileType) {
        // Overload without a first frame, for the audio and bridge calls.
        jsSetFiles(filePath, mFlagId, fileType, null);
    }

    /**
     * Sends one file as Base64 in {"flagId","fileType","pic":[data]}. Video, image and audio use
     * their own encoder; any other fileType sends an empty string in the array.
     */
    private void jsSetFiles(String filePath, String mFlagId, String fileType, String firstFrame) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("flagId", mFlagId);
                jsonObject.put("fileType", fileType);
                JSONArray jsonArray = new JSONArray();
                String jsonParam = "";
                if ("video".equals(fileType)) {
                    jsonParam = FileUtil.getVideoBase64(filePath);
                } else if ("image".equals(fileType)) {
                    jsonParam = FileUtil.getImageBase64(filePath);
                } else if ("audio".equals(fileType)) {
                    jsonParam = FileUtil.getMicBase64(filePath);
                }
                jsonArray.put(jsonParam);
                jsonObject.put("pic", jsonArray);
                String js = "javascript:mothed.setPicture('" + jsonObject.toString() + "')";
                Log.w(TAG, "js: " + js);

                mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.w(TAG, "js: " + s);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the system crop screen with the photo as input and tmpCrop.jpg in the user photo
     * folder as output. The result comes back under CROP_FROM_IMAGE.
     */
    private void startActionCrop(File photoFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = MiscUtils.getCameraUri(getActivity(), photoFile);
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        //裁剪时是否保留图片的比例
        intent.putExtra("scale", false);
        //裁剪结果写入的文件
        tempFile = new File(LocalFileControl.getInstance(this).getUserPhotoPath() + "/tmpCrop.jpg");
        Uri fileUri = MiscUtils.getCameraUri(getActivity(), tempFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        //是否关闭人脸识别
        intent.putExtra("noFaceDetection", false);
        //是否在结果中直接返回图片数据
        intent.putExtra("return-data", false);
        // Each activity that can handle the crop intent gets read and write access to the output
        // Uri, so it can write the cropped image.
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, CROP_FROM_IMAGE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads only for an Intent with data once the WebView exists; other new Intents are
        // ignored and the current page stays.
        if (intent != null && null != mWebView && intent.getData() != null) {
            setIntent(intent);
            initPage();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mWebView) {
            // The page is emptied and the WebView destroyed before EventBus is unregistered and
            // super runs.
            mWebView.loadUrl("");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // flag marks a recording in progress. If stop() throws, the same recorder is still
        // released below.
        if (null != recorder && flag) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("mmm", "onStop recorder:  " + e.toString());
            }
            recorder.release();
            recorder = null;
        }
        // Playback is stopped and released whenever a player exists.
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
        super.onStop();
    }

    /**
     * Used after an advertising page: not-yet-logged-in users go to login, others to the main
     * screen.
     */
    private void goNext() {
        if (!EyuPreference.I().getBoolean("ifhaslogin", false)) {
            nextPage(LoginNewActivity.class);
        } else {
            nextPage(MainActivity.class);
        }
    }

    /**
     * Opens the class and finishes this page.
     */
    @Override
    public void nextPage(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        this.finish();
    }


    /**
     * 此方法为下载响应实现
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // Downloads need the user to confirm in a dialog. Only URLs starting with "http" in any
        // letter case are handed to another app; anything else shows an error toast with the URL.
        MessageDialogUtils.showTipsDialog(this, "安全提示!", "您正在尝试下载文件，如非您主动操作，请点击\"拒绝下载\"！",
                "拒绝下载！", "前往下载！", () -> {
                    if (EmptyUtils.isNotEmpty(url) && url.toLowerCase().startsWith("http")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("非法的下载地址！" + url);
                    }
                });
    }

    /**
     * Video chooser for the WebView file chooser: limit 9 or 1 by isNewWebwiew, and maxLength as
     * set by uploadImage. Results come back under H5_UPLOAD_VIDEO.
     */
    private void openChooseVideo() {
        Intent intent = new Intent(SystemWebActivity.this, VideoChooseActivity.class);
        intent.putExtra("uploadVideo", false);
        if (isNewWebwiew) {
            intent.putExtra("limit", 9);
        } else {
            intent.putExtra("limit", 1);
        }
        intent.putExtra("maxLength", maxLength);
        startActivityForResult(intent, H5_UPLOAD_VIDEO);
    }

    /**
     * Audio chooser whose result arrives under H5_UPLOAD_MUSIC as "musicUrls".
     */
    private void openChooseMusic() {
        Intent intent = new Intent(SystemWebActivity.this, UploadAudioFrequencyActivity.class);
        intent.putExtra("isUpload", false);
        startActivityForResult(intent, H5_UPLOAD_MUSIC);
    }

    /**
     * Implicit action, started without a result, so nothing comes back here.
     */
    private void openLoaclVideo() {
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_UNIVERSAL_JIAXIAOBANG_jiaxiaobang");
        intent.putExtra("UserId", mJyUser.getPersonid());
        intent.putExtra("maxLength", maxLength);
        startActivity(intent);
    }

    /**
     * Only creates the bridge object when the universal-upload flag is set and none exists.
     */
    private void openCustomGallery() {
        if (mJyUser.isUniversalUploadBaiduCloud()) {
            if (jslistener == null) {
                jslistener = new JInterface();
            }
        }
    }

    /**
     * Upload results from H5UploadHelper arrive as Bundles when no callback is set. The
     * "upload_status" check filters out other Bundles, including the ones this activity posts.
     * Each result with a resourceUrl goes to the page through fixResId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bundle bundle) {
        if (null != bundle && Constant.UPLOAD_SUCCESS.equals(bundle.getString("upload_status"))) {
            String extraInfo = bundle.getString("extra_info");
            Log.d("T9", "extraInfo = " + extraInfo);
            try {
                JSONObject extraObject = new JSONObject(extraInfo);
                String resId = extraObject.optString("resourceUrl");
                String downUrl = extraObject.optString("downUrl");
                String localpath = extraObject.optString("localpath");
                File file = new File(localpath);
                // The MD5 is computed from the local file, not read from the upload result.
                String fileMd5 = FileUtil.getFileMD5(file);


                JsonObject resBeanObj = new JsonObject();
                resBeanObj.addProperty("fid", resId);
                resBeanObj.addProperty("resType", extra_type);
                resBeanObj.addProperty("downUrl", downUrl);
                resBeanObj.addProperty("md5", fileMd5);
                resBeanObj.addProperty("localpath", localpath);
                resBeanObj.addProperty("isBaiduCloud", mJyUser.isUniversalUploadBaiduCloud());
                if (!TextUtils.isEmpty(resId)) {
                    fixResId(resBeanObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A "refresh_h5" event tells the page the mark finished, with code "000000".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType().equals("refresh_h5")) {
            LogUtils.e("智能检测h5刷新");
            String code = "000000";
            runOnUiThread(() -> {
                mWebView.evaluateJavascript("javascript:mothed.markFinishCallBack('" + code + "')",
                        s -> LogUtils.e("", s));
            });
        }
    }


    /**
     * Passes the JSON text as one single-quoted argument to the page's fixResId.
     */
    private void fixResId(JsonObject resBeanObj) {
        mWebView.loadUrl("javascript:fixResId ('" + resBeanObj + "')");
    }

    /**
     * EventBus 回调：处理拍照返回的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        // Photo events marked Use_Camera_flag. The multiple-pick action opens a preview. Other
        // actions compress the photo and answer the pending chooser with it. With no pending
        // chooser, the exception is caught and the field cleared.
        if (null != intent && intent.getBooleanExtra("Use_Camera_flag", false)) {
            String action = intent.getStringExtra("action");
            boolean useCameraFlag = intent.getBooleanExtra("Use_Camera_flag", false);
            if (!TextUtils.isEmpty(action) && "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_UNIVERSAL_JIAXIAOBANG_jiaxiaobang".equals(action) && useCameraFlag) {
                String path = intent.getStringExtra("image_path");
                ImagePreviewActivity.launchDefault(this, path, mJyUser.getPersonid());

            } else {
                String path = intent.getStringExtra("image_path");
                try {
                    String tempSinglePath = CompressImage.compressedImagePath(path);
                    if (tempSinglePath != null) {
                        Uri result = Uri.parse(tempSinglePath);
                        try {
                            mUriValueCallbacks.onReceiveValue(new Uri[]{result});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mUriValueCallbacks = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Sends the exit analytics event and finishes. Advertising pages first open login or the main
     * screen, and goNext finishes the page too.
     */
    private void finishThisPage() {
        if (isAdvertisingActivity) {
            goNext();
        }
        onAnalytics(1, mTitleName);
        finish();
    }


    /**
     * Source choice for TakephotoShooting: 0 camera, 1 image or video gallery with limit, 2 local
     * video picker, 3 audio upload screen. TakephotoShooting passes only 0 or 1.
     */
    private void addPicture(int whichButton, int limit) {
        switch (whichButton) {
            case 0:
                // If permission is missing, it is requested with code 16 instead of opening the
                // camera; the camera itself returns under request code 16.
                if (!checkVideoPermissions()) {
                    checkPermissions(TAKE_PHOTO_SHOTING, PermissionsUtil.PERMISSIONS_RECORD_VIDEO);
                } else {
                    Intent intent = new Intent(SystemWebActivity.this, CameraActivity.class);
                    intent.putExtra("forResult", true);
                    startActivityForResult(intent, TAKE_PHOTO_SHOTING);
                }
                break;
            case 1:
                openJSVideoGallery(limit);
                break;
            case 2:
                openLoaclVideo();
                break;
            case 3:
                UploadAudioFrequencyActivity.launchSelf(SystemWebActivity.this);
                break;
        }
    }


    /**
     * Camera for sysCapture; the photo path comes back under CHOOSE_CAMERA_TAKE_PHOTO.
     */
    private void startActionCamera() {
        Intent intent = new Intent(SystemWebActivity.this, UseCameraActivity.class);
        startActivityForResult(intent, CHOOSE_CAMERA_TAKE_PHOTO);
    }

    /**
     * Called from the bridge thread, so the request starts on the UI thread. Result "000000" opens
     * the resource detail screen. Any other code or a missing data object throws into onFail,
     * which shows a toast.
     */
    private void getResDetail(String cmsUrl, String resId) {
        runOnUiThread(() -> {
            CommonApi.getInstance().getResDetail(this, this, cmsUrl, resId, new CommonApi.CallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultCode = jsonObject.optString("result");
                        //判断请求是否成功
                        if ("000000".equals(resultCode)) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            ResourcesBean rb = new ResourcesBean();
                            rb.setResId(dataObject.optString("resId"));
                            rb.setTitle(dataObject.optString("title"));
                            rb.setFileExt(dataObject.optString("fileExt"));
                            rb.setFileLength(dataObject.optLong("fileLength"));
                            rb.setFileMd5(dataObject.optString("fileMd5"));
                            rb.setHtml4Path(dataObject.optString("html4Path"));
                            rb.setFormat(dataObject.optString("formatId"));
                            ResourcesDetailDefaultActivity.launchActivity(SystemWebActivity.this, rb);
                        } else {
                            throw new Exception();
                        }
                    } catch (Exception e) {
                        onFail(e.getMessage());
                    }


                }

                @Override
                public void onFail(String error) {
                    ToastUtil.showToast("获取资源详情失败");
                }
            });
        });

    }

    /**
     * Share sheet with copy link, browser, system share, class push and (when showNetdisk) net
     * disk. Clicks are matched by label text, so the labels must differ. The net-disk option casts
     * the activity to LifecycleProvider.
     */
    public static void shareUrl(final Activity activity, final String title, String desc,
                                final String articleUrl, final String pic, boolean showNetdisk) {
        List<OperateItem> operateItemList = new ArrayList<>();
        operateItemList.add(new OperateItem(activity.getString(R.string.copy_link), R.drawable.share_btn_copy));
        operateItemList.add(new OperateItem(activity.getString(R.string.browser), R.drawable.share_btn_browser));
        operateItemList.add(new OperateItem(activity.getString(R.string.system_share), R.drawable.share_btn_system_share));
        operateItemList.add(new OperateItem(activity.getString(R.string.system_share_class), R.drawable.share_btn_system_share_class));
        if (showNetdisk) {
            operateItemList.add(new OperateItem(activity.getString(R.string.system_share_netdisk), R.drawable.share_btn_system_share_netdisk));
        }

        final String url = articleUrl;
        new ShareUtils(activity).share(operateItemList, new ShareUtils.ShareDialogListener() {
            @Override
            public void click(String item) {
                if (activity.getString(R.string.copy_link).equals(item)) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(url);
                    ToastUtil.showToast(activity, R.string.already_copy_clipboard);
                } else if (activity.getString(R.string.browser).equals(item)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } else if (activity.getString(R.string.system_share).equals(item)) {
                    FileUtil.shareLink(activity, articleUrl, title);
                } else if (activity.getString(R.string.system_share_class).equals(item)) {
                    MobClass.push(activity, articleUrl, title, ".url", true);
                } else if (activity.getString(R.string.system_share_netdisk).equals(item)) {
                    FileMenuUtil.saveLinkResToNetdisk((LifecycleProvider) activity, articleUrl, title);
                }
            }
        }, new ShareBean(0, title, desc, articleUrl, pic));
    }

    /**
     * Starts an AMR_NB microphone recording at 8000 Hz into a new time-named file. An active
     * recording is stopped first, and playback is stopped only if it is playing. flag becomes true
     * only after start succeeds.
     */
    public void IstartRecord() {
//                    录音
        AUDIO_PATH_NAME = FileUtil.getAudioFilePath() + File.separator + DateUtil.getCurDateForFileName() + "audio.amr";
        try {
            if (null != recorder && flag) {
                recorder.stop();
                recorder.reset();   //您可以重新调用此方法重用一个MediaRecorder 对象
                recorder.release();
            }
        } catch (Exception e) {
            Log.e("gxs", "recorder：" + e.toString());
        }

        try {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Log.e("gxs", "player：" + e.toString());
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioEncodingBitRate(16);
            recorder.setAudioSamplingRate(8000);

            recorder.setOutputFile(AUDIO_PATH_NAME);

            recorder.prepare();// 准备录制
            recorder.start();// 开始录制

            flag = true;
        } catch (Exception e) {
            Log.e("mmm", "recorder:  " + e.toString());
            // Failure posts a message with what 0, which audioHandler does nothing with.
            Message msg = new Message();
            msg.obj = "";
            audioHandler.sendMessage(msg);
        }
    }

    /**
     * Stops the recording, reads the file as Base64 and posts vm.recordCallback to audioHandler.
     * audioHandler runs on the main thread, where WebView calls belong, while bridge calls arrive
     * on another thread.
     */
    public void IstopRecord() {
        try {

            Log.e("mmm", "stopRecord:  0");

            if (null != recorder) {

                try {
                    recorder.stop();
                    recorder.reset(); // 您可以重新调用此方法重用一个MediaRecorder 对象
                    recorder.release();
                    flag = false;

                } catch (Exception e1) {
                    Log.e("mmm", "recorder:  " + e1.toString());
                }
            }
            Log.e("mmm", "stopRecord:  1");

            // A missing file makes fileToBase64 return null, which appears as the text null in the
            // script.
            String audioContent = fileToBase64(new File(AUDIO_PATH_NAME));

            Log.e("mmm", "js:  " + audioContent);

            String js = "javascript:vm.recordCallback('" + audioContent + "')";
            Log.e("mmm", "js:  " + js);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = js;
            audioHandler.sendMessage(msg);

            Log.e("mmm", "stopRecord:  2");


        } catch (Exception e) {
            Log.e("mmm", "stopRecord:  " + e.toString());
        }
    }

    /**
     * Plays the file at AUDIO_PATH_NAME; when playback completes, a what 2 message makes the page
     * run endPlayCallback.
     */
    public void IplayAudio() {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();

        try {
            player.setDataSource(AUDIO_PATH_NAME);
            player.prepare();
            player.start();             // 开始播放

            // 播放完毕触发
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("mmm", "播放完毕");
                    Message msg = new Message();
                    msg.what = 2;
                    audioHandler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            Log.e("mmm", "IplayAudio:  " + e.toString());
        }
    }

    /**
     * Stopping playback by hand also sends endPlayCallback, the same as natural completion.
     */
    public void IstopAudio() {
        if (player != null) {
            try {
                player.stop();
                player.release();
                player = null;
                Message info = new Message();
                info.what = 2;
                audioHandler.sendMessage(info);
            } catch (Exception ex) {
                Log.e("mmm", "IstopAudio:  " + ex.toString());
            }
        }
    }

    /**
     * Reads the whole file in one read sized by available(), which for a local file stream is its
     * length, then encodes only the bytes read. An empty file gives "". A missing file gives null.
     * Flag 0 is Base64.DEFAULT.
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int lenght = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, lenght, 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * 选择范围返回
     */
    private void chooseRangeFinish(String content) {
        // Builds the chosen range for the page from the selections of the current level (3, 4, 5
        // or 8), plus a display text joined by "、". rangelevel must be set, since the switch on it
        // throws for null.
        rangeBean rangeBean = new rangeBean();
        rangeBean.setLevel(rangelevel);
        StringBuilder rangestr = new StringBuilder();
        // 根据返回结果进行处理，显示和返回给H5使用
        switch (rangelevel) {
            // Levels 3 and 4 read the static area/school list. A chosen area row named "市直属", the
            // row the loader puts first, lists its schools one by one. Other chosen areas go in as
            // areas. Unchosen areas add their chosen schools.
            case "3":
                if (chooseItemBeanList != null && chooseItemBeanList.size() > 0) {
                    ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                    ArrayList<rangeBean.SchoolsBean> srbcList = new ArrayList<>();
                    for (int i = 0; i < chooseItemBeanList.size(); i++) {
                        if (chooseItemBeanList.get(i).getType().equals("area")) {
                            if (chooseItemBeanList.get(i).isChoose()) {
                                if (chooseItemBeanList.get(i).getName().contains("市直属")) {
                                    for (int i2 = 0; i2 < chooseItemBeanList.get(i).getList().size();
                                         i2++) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(i2).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(i2)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                    }
                                    rangestr.append(chooseItemBeanList.get(i).getOrganame());
                                    rangestr.append("、");
                                } else {
                                    rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                                    rbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                    rbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                    rbcb.setAreacode(chooseItemBeanList.get(i).getAreacode());
                                    arbcList.add(rbcb);
                                    rangestr.append(rbcb.getName());
                                    rangestr.append("、");
                                }
                            } else if (chooseItemBeanList.get(i).getList().size() > 0) {
                                for (int j = 0; j < chooseItemBeanList.get(i).getList().size(); j++) {
                                    if (chooseItemBeanList.get(i).getList().get(j).isChoose()) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(j).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(j)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                        rangestr.append(srbcb.getName());
                                        rangestr.append("、");
                                    }
                                }
                            }

                        } else if (chooseItemBeanList.get(i).getType().equals("school")) {
                            // School rows take the user's own area code and name.
                            if (chooseItemBeanList.get(i).isChoose()) {
                                rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                srbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                srbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                srbcb.setAreaCode(mJyUser.getAreaCode());
                                srbcb.setAreaName(mJyUser.getAreaName());
                                srbcList.add(srbcb);
                                rangestr.append(srbcb.getName());
                                rangestr.append("、");
                            }
                        }
                    }
                    if (arbcList.size() > 0) {
                        rangeBean.setAreas(arbcList);
                    }
                    if (srbcList.size() > 0) {
                        rangeBean.setSchools(srbcList);
                    }

                }
                break;
            case "4":
                if (chooseItemBeanList != null && chooseItemBeanList.size() > 0) {
                    ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                    ArrayList<rangeBean.SchoolsBean> srbcList = new ArrayList<>();
                    for (int i = 0; i < chooseItemBeanList.size(); i++) {
                        if (chooseItemBeanList.get(i).getType().equals("area")) {
                            if (chooseItemBeanList.get(i).isChoose()) {
                                if (chooseItemBeanList.get(i).getName().contains("市直属")) {
                                    for (int i2 = 0; i2 < chooseItemBeanList.get(i).getList().size();
                                         i2++) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(i2).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(i2)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                    }
                                    rangestr.append(chooseItemBeanList.get(i).getOrganame());
                                    rangestr.append("、");
                                } else {
                                    rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                                    rbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                    rbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                    rbcb.setAreacode(chooseItemBeanList.get(i).getAreacode());
                                    arbcList.add(rbcb);
                                    rangestr.append(rbcb.getName());
                                    rangestr.append("、");
                                }
                            } else if (chooseItemBeanList.get(i).getList().size() > 0) {
                                for (int j = 0; j < chooseItemBeanList.get(i).getList().size(); j++) {
                                    if (chooseItemBeanList.get(i).getList().get(j).isChoose()) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(j).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(j)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                        rangestr.append(srbcb.getName());
                                        rangestr.append("、");
                                    }
                                }
                            }

                        } else if (chooseItemBeanList.get(i).getType().equals("school")) {
                            if (chooseItemBeanList.get(i).isChoose()) {
                                rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                srbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                srbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                srbcb.setAreaCode(mJyUser.getAreaCode());
                                srbcb.setAreaName(mJyUser.getAreaName());
                                srbcList.add(srbcb);
                                rangestr.append(srbcb.getName());
                                rangestr.append("、");
                            }
                        }
                    }
                    if (arbcList.size() > 0) {
                        rangeBean.setAreas(arbcList);
                    }
                    if (srbcList.size() > 0) {
                        rangeBean.setSchools(srbcList);
                    }
                }
                break;
            case "5":
                // Level 5 collects every chosen class of every grade. The display text comes from
                // mDisplayList as returned by the chooser.
                if (mAllGradeList != null && mAllGradeList.size() > 0) {
                    ArrayList<rangeBean.ClassesBean> rbcList = new ArrayList<>();
                    for (int i = 0; i < mAllGradeList.size(); i++) {
                        if (mAllGradeList.get(i).getList() != null && mAllGradeList.get(i).getList()
                                .size() > 0) {
                            for (int j = 0; j < mAllGradeList.get(i).getList().size(); j++) {
                                if (mAllGradeList.get(i).getList().get(j).isChoose()) {
                                    rangeBean.ClassesBean rbcb = new rangeBean.ClassesBean();
                                    rbcb.setId(mAllGradeList.get(i).getList().get(j).getClassId());
                                    rbcb.setName(mAllGradeList.get(i).getList().get(j).getClassName());
                                    rbcList.add(rbcb);
                                }
                            }
                        }
                    }
                    if (mDisplayList != null && mDisplayList.size() > 0) {
                        for (int i = 0; i < mDisplayList.size(); i++) {
                            rangestr.append(mDisplayList.get(i).getName());
                            rangestr.append("、");
                        }
                    }

                    rangeBean.setClasses(rbcList);
                }
                break;
            case "8":
                // Level 8 splits the chooser's entries: organizations become classes and the rest
                // become people.
                if (mDisplayList != null && mDisplayList.size() > 0) {
                    ArrayList<rangeBean.ClassesBean> rbcList = new ArrayList<>();
                    ArrayList<rangeBean.PeoplesBean> peorbcList = new ArrayList<>();
                    rangeBean.ClassesBean rbcb;
                    for (int i = 0; i < mDisplayList.size(); i++) {
                        if (mDisplayList.get(i).isOrganize()) {
                            rbcb = new rangeBean.ClassesBean();
                            rbcb.setId(mDisplayList.get(i).getId());
                            rbcb.setName(mDisplayList.get(i).getName());
                            rbcList.add(rbcb);
                            rangestr.append(rbcb.getName());
                            rangestr.append("、");
                        } else {
                            rangeBean.PeoplesBean rbcb2 = new rangeBean.PeoplesBean();
                            rbcb2.setId(mDisplayList.get(i).getId());
                            rbcb2.setName(mDisplayList.get(i).getName());
                            peorbcList.add(rbcb2);
                            rangestr.append(rbcb2.getName());
                            rangestr.append("、");
                        }
                    }
                    if (rbcList.size() > 0) {
                        rangeBean.setClasses(rbcList);
                    }
                    if (peorbcList.size() > 0) {
                        rangeBean.setPeoples(peorbcList);
                    }
                }
                break;
        }
        String sRange = rangestr.toString();
        // When every level-3 row is chosen, the result becomes one area for the user's
        // organization with schools null. The text becomes the user's area name, or "全市" when that
        // is empty. Example: rows A, B, C all chosen show the area name instead of "A、B、C".
        if (rangelevel.equals("3")) {
            boolean mChooseAll = true;
            for (int i = 0; i < chooseItemBeanList.size(); i++) {
                if (!chooseItemBeanList.get(i).isChoose()) {
                    mChooseAll = false;
                    break;
                }
            }
            // 如果选中了全市
            if (mChooseAll) {
                rangeBean.setAllText("全市");
                ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                rbcb.setId(mJyUser.getOrgid());
                rbcb.setName(mJyUser.getAreaName());
                rbcb.setAreacode(mJyUser.getAreaCode());
                arbcList.add(rbcb);
                rangeBean.setAreas(arbcList);
                rangeBean.setSchools(null);
                if (mJyUser.getAreaName() != null && !mJyUser.getAreaName().equals("")) {
                    sRange = mJyUser.getAreaName();
                } else {
                    sRange = "全市";
                }
            }
        } else if (rangelevel.equals("4")) {
            // Level 4 does the same but sends an empty school list and falls back to "全区".
            boolean mChooseAll = true;
            for (int i = 0; i < chooseItemBeanList.size(); i++) {
                if (!chooseItemBeanList.get(i).isChoose()) {
                    mChooseAll = false;
                    break;
                }
            }
            // 如果选中了全区
            if (mChooseAll) {
                rangeBean.setAllText("全区");
                ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                ArrayList<rangeBean.SchoolsBean> srbcList = new ArrayList<>();
                srbcList.clear();
                rbcb.setId(mJyUser.getOrgid());
                rbcb.setName(mJyUser.getAreaName());
                rbcb.setAreacode(mJyUser.getAreaCode());
                arbcList.add(rbcb);
                rangeBean.setAreas(arbcList);
                rangeBean.setSchools(srbcList);
                if (mJyUser.getAreaName() != null && !mJyUser.getAreaName().equals("")) {
                    sRange = mJyUser.getAreaName();
                } else {
                    sRange = "全区";
                }
            }

        } else if (rangelevel.equals("5")) {
            // When every grade is chosen, the result is the user's school alone with classes null,
            // and the text is the school name.
            boolean mAllSchoolChoose = true;
            for (int i = 0; i < mAllGradeList.size(); i++) {
                if (!mAllGradeList.get(i).isChoose()) {
                    mAllSchoolChoose = false;
                    break;
                }
            }
            // 如果选中了全校，只加一个机构
            if (mAllSchoolChoose) {
                rangeBean.setAllText("全校");
                ArrayList<rangeBean.SchoolsBean> srbList = new ArrayList<>();
                rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                srbcb.setId(mJyUser.getOrgid());
                srbcb.setName(mJyUser.getOrganame());
                srbcb.setAreaCode(mJyUser.getAreaCode());
                srbcb.setAreaName(mJyUser.getAreaName());
                srbList.add(srbcb);
                rangeBean.setSchools(srbList);
                rangeBean.setClasses(null);
                sRange = mJyUser.getOrganame();
            }
        }
        // Drops the trailing separator: "A、B、" becomes "A、B".
        if (sRange.endsWith("、")) {
            sRange = sRange.substring(0, sRange.length() - 1);
        }
        String finalMsg = toJson(rangeBean);
        // Both arguments go through toJsStringLiteral, so quotes and line breaks in names cannot
        // end the literal.
        String script = "javascript:chooseRangeFinish (" + toJsStringLiteral(finalMsg) + ","
                + toJsStringLiteral(sRange) + ")";
        Log.d("HKX", script);
        mWebView.loadUrl(script);
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Serializes with a default Gson, which leaves out null fields.
     */
    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 获取选择范围的Bean
     */
    private void getRangeJsonString(String level, String content) {
        // Called from the bridge thread. The page's ischooseRange() is called first, then a level
        // picks the loader: 3 and 4 city/area, 5 grades, 8 organizations; other levels load
        // nothing. content must not be null.
        Log.e("getRangeJsonString", Thread.currentThread().getName());
        runOnUiThread(() -> mWebView.loadUrl("javascript:ischooseRange()"));
        if (level.equals("3") || level.equals("4")) {
            getDefSendCityManagerRangeData(content);
        } else if (level.equals("5")) {
            getDefSendManagerRangeData(content);
        } else if (level.equals("8")) {
            getDefSendTeacherRangeData(content);
        }
    }

    /**
     * 给市级管理人员发消息，获取范围数据。
     */
    private void getDefSendCityManagerRangeData(String content) {
        // An empty content or an empty cached list loads fresh data from the server; otherwise the
        // cached list opens the chooser at once.
        if (content.equals("") || chooseItemBeanList == null || chooseItemBeanList.size() <= 0) {
            runOnUiThread(() -> CommonApi.getInstance()
                    .getAreasOrSchools(this, this, new CommonApi.CallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (!"000000".equals(jsonObject.get("result"))) {
                                    throw new Exception("返回数据异常");
                                }
                                // Both lists are cleared only after a successful result, so a
                                // failed request keeps the previous selections.
                                mDisplayList.clear();
                                chooseItemBeanList.clear();
                                Gson gsonsax = new GsonBuilder().serializeNulls().create();
                                ChooseAreaBean chooseAreaBean = gsonsax
                                        .fromJson(result, ChooseAreaBean.class);
                                // Area admins get a "市直属" row inserted first, holding the user's
                                // organization and area code; city admins get a school list
                                // instead.
                                if (chooseAreaBean.getAdminType().equals("areaAdmin")) {
                                    // 在区域列表最前面加上“市直属”
                                    ChooseAreaBean.AreaListBean alb = new ChooseAreaBean.AreaListBean();
                                    alb.setAreaName("市直属");
                                    alb.setOrgaid(mJyUser.getOrgid());
                                    alb.setAreaCode(mJyUser.getAreaCode());
                                    chooseAreaBean.getAreaList().add(0, alb);
                                    buildAreaName(chooseAreaBean);
                                } else if (chooseAreaBean.getAdminType().equals("cityAdmin")) {
                                    buildSchoolName(chooseAreaBean);
                                }
                                if (chooseItemBeanList != null && chooseItemBeanList.size() > 0) {
                                    Intent intent = new Intent(SystemWebActivity.this,
                                            ChooseRangeForCityManagerActivity.class);
                                    intent.putExtra("displayList", mDisplayList);
                                    startActivityForResult(intent, SEND_RANGE_CITY_MANAGER);
                                } else {
                                    ToastUtil.showLongToast(SystemWebActivity.this,
                                            "未获取到下级机构列表，请稍候重试！");
                                }
                                // The page gets ischooseRange() after every load, whether or not
                                // the chooser opened.
                                mWebView.loadUrl("javascript:ischooseRange()");
                            } catch (Exception e) {
                                // Any parse error or a result other than "000000" goes to onFail,
                                // which only tells the page.
                                onFail(e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            mWebView.loadUrl("javascript:ischooseRange()");
                        }
                    }));
            return;
        }

        dismissdialog();
        Intent intent = new Intent(this, ChooseRangeForCityManagerActivity.class);
        intent.putExtra("displayList", mDisplayList);
        // The cached path passes the list explicitly; the fresh path leaves it out.
        intent.putExtra("chooseItemBeanList", chooseItemBeanList);
        startActivityForResult(intent, SEND_RANGE_CITY_MANAGER);
    }

    /**
     * Fills the static list with unchosen "area" rows, using orgaid as id. An empty area list
     * returns before clearing, keeping the list as the caller left it.
     */
    private void buildAreaName(ChooseAreaBean mCacheList) {
        if (mCacheList.getAreaList() == null || mCacheList.getAreaList().size() == 0)
            return;
        chooseItemBeanList.clear();
        ChooseItemBean bean;
        for (int i = 0; i < mCacheList.getAreaList().size(); i++) {
            bean = new ChooseItemBean();
            bean.setOrgaid(mCacheList.getAreaList().get(i).getOrgaid());
            bean.setOrganame(mCacheList.getAreaList().get(i).getAreaName());
            bean.setAreacode(mCacheList.getAreaList().get(i).getAreaCode());
            bean.setId(mCacheList.getAreaList().get(i).getOrgaid());
            bean.setName(mCacheList.getAreaList().get(i).getAreaName());
            bean.setChoose(false);
            bean.setType("area");
            chooseItemBeanList.add(bean);
        }
    }

    /**
     * Converts a chooser row into a display entry; the row's chosen flag becomes the entry's
     * organization flag.
     */
    private void addSelectedBean(ChooseItemBean Sbean) {
        ContactSelectedBean bean = new ContactSelectedBean();
        bean.setId(Sbean.getId());
        bean.setName(Sbean.getName());
        bean.setOrganizeId(Sbean.getOrgaid());
        bean.setOrganize(Sbean.isChoose());
        bean.setType(Sbean.getType());
        mDisplayList.add(bean);
    }

    /**
     * Like buildAreaName for "school" rows; the area code comes from the school's citycode.
     */
    private void buildSchoolName(ChooseAreaBean mCacheList) {
        if (mCacheList.getSchoolList() == null || mCacheList.getSchoolList().size() == 0)
            return;
        chooseItemBeanList.clear();
        ChooseItemBean bean;
        for (int i = 0; i < mCacheList.getSchoolList().size(); i++) {
            bean = new ChooseItemBean();
            bean.setOrgaid(mCacheList.getSchoolList().get(i).getOrgaid());
            bean.setOrganame(mCacheList.getSchoolList().get(i).getOrganame());
            bean.setAreacode(mCacheList.getSchoolList().get(i).getCitycode());
            bean.setId(mCacheList.getSchoolList().get(i).getOrgaid());
            bean.setName(mCacheList.getSchoolList().get(i).getOrganame());
            bean.setChoose(false);
            bean.setType("school");
            chooseItemBeanList.add(bean);
        }
    }

    /**
     * 给学校管理人员发消息，获取范围数据。
     */
    private void getDefSendManagerRangeData(String content) {
        // Same pattern for school managers: reload grades when content is empty or none are
        // cached, else reuse them.
        if (content.equals("") || mAllGradeList == null || mAllGradeList.size() <= 0) {
            runOnUiThread(() -> CommonApi.getInstance()
                    .getGradeList(this, this, new CommonApi.CallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (!"000000".equals(jsonObject.get("result")))
                                    throw new Exception("数据返回异常");
                                mAllGradeList.clear();
                                mDisplayList.clear();
                                mGradeInfoList.clear();
                                // 把年级和班级进行处理
                                ArrayList<Grade> list = Grade
                                        .parseJSON(jsonObject.getString("list"));
                                // Groups the flat class list by grade and fills mAllGradeList. An
                                // empty result shows a toast and tells the page.
                                filterGradeData(list);
                                if (mAllGradeList == null || mAllGradeList.size() <= 0) {
                                    ToastUtil.showLongToast(SystemWebActivity.this,
                                            "未获取到下级机构列表，请稍候重试！");
                                    mWebView.loadUrl("javascript:ischooseRange()");
                                    return;
                                }
                                Intent intent = new Intent(SystemWebActivity.this,
                                        ChooseRangeForManagerActivity.class);
                                intent.putExtra("grades", mAllGradeList);
                                intent.putExtra("displayList", mDisplayList);
                                startActivityForResult(intent, SEND_RANGE_MANAGER);
                            } catch (Exception e) {
                                onFail(e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            mWebView.loadUrl("javascript:ischooseRange()");
                        }
                    }));
            return;
        }

        dismissdialog();
        Intent intent = new Intent(this, ChooseRangeForManagerActivity.class);
        intent.putExtra("grades", mAllGradeList);
        intent.putExtra("displayList", mDisplayList);
        startActivityForResult(intent, SEND_RANGE_MANAGER);
    }


	/**
	 * Groups the class list by grade: one entry per distinct grade, each holding its sorted classes.
	 */
	private void filterGradeData(ArrayList<Grade> list) {
		// Groups a flat class list by grade id. Grade.getGrade() must not be null. mGradeInfoList
		// and mAllGradeList are appended to here; the caller clears them before each load, so that
		// index i of mGradeInfoList matches grade i of mGradeList.
		if (list != null && list.size() > 0) {
			ArrayList<Grade> tempGrade = new ArrayList<>();
			// Keeps the first class seen for each grade id, so that entry's name and class fields
			// stand for the grade. Example: classes 1A, 2B, 1C give grades [1 (from 1A), 2 (from
			// 2B)].
			for (int i = 0; i < list.size(); i++) {
				Grade grade = list.get(i);
				if (tempGrade.size() != 0) {
					boolean isExteGrade = false;
					for (int j = 0; j < tempGrade.size(); j++) {
						if (tempGrade.get(j).getGrade().equals(grade.getGrade())) {
							isExteGrade = true;
							break;
						}
					}

					if (!isExteGrade) {
						tempGrade.add(grade);
					}
				} else {
					tempGrade.add(grade);
				}
			}
			// Numeric grade order; this decides the order of mGradeInfoList and of the chooser.
			Collections.sort(tempGrade, comparator);
			mGradeList = tempGrade;

			// For each grade, its classes in class-name order: with the example above, [[1A, 1C],
			// [2B]].
			for (int i = 0; i < mGradeList.size(); i++) {
				ArrayList<GradeInfo> classGrade = new ArrayList<>();
				String grade_id = mGradeList.get(i).getGrade();
				for (int j = 0; j < list.size(); j++) {
					Grade grade = list.get(j);
					if (grade.getGrade().equals(grade_id)) {
						classGrade.add(ConverTOGradeInfo(grade));
					}
				}
				Collections.sort(classGrade, comparatorClass);
				mGradeInfoList.add(classGrade);
			}

			if (mGradeList != null && mGradeList.size() > 0) {
				for (int i = 0; i < mGradeList.size(); i++) {
					Grade grade = new Grade();
					grade.setGrade(mGradeList.get(i).getGrade());
					grade.setGradeName(mGradeList.get(i).getGradeName());
					grade.setClassId(mGradeList.get(i).getClassId());
					grade.setClassName(mGradeList.get(i).getClassName());
					// Each grade copy carries its class list at the same index, which is why
					// mGradeInfoList must start empty.
					grade.setList(mGradeInfoList.get(i));
					mAllGradeList.add(grade);
				}
			}

			// Adds every class to mSelectGradeList; the caller's clears do not include this list.
			buildSendClassData();

		}
	}

	private void buildSendClassData() {
		for (int i = 0; i < mAllGradeList.size(); i++) {
			Grade grade = mAllGradeList.get(i);
			mSelectGradeList.addAll(grade.getList());
		}
	}

	/**
	 * Copies grade, names, class id and organization id; the chosen flag keeps its default.
	 */
	private GradeInfo ConverTOGradeInfo(Grade grade) {
		GradeInfo gradeInfo = new GradeInfo();
		gradeInfo.setGrade(grade.getGrade());
		gradeInfo.setGradeName(grade.getGradeName());
		gradeInfo.setClassName(grade.getClassName());
		gradeInfo.setClassId(grade.getClassId());
		gradeInfo.setOrgaId(grade.getOrgaId());
		return gradeInfo;
	}

	/**
	 * Opens the range chooser with the cached organizations, or loads them first when none are cached.
	 */
	private void getDefSendTeacherRangeData(String json) {
		// Cached organizations open the chooser at once when json is non-empty; otherwise the
		// class member list is fetched. json must not be null. isAms is sent in both cases.
		if (!json.equals("") && organizes != null && organizes.size() > 0) {
			dismissdialog();
			Intent intent = new Intent(this, ChooseRangeForTearcherActivity.class);
			intent.putExtra("displayList", mDisplayList);
			intent.putExtra("organizes", organizes);
			intent.putExtra("isAms", true);
			startActivityForResult(intent, SEND_RANGE_TEACHER);
		} else {
			runOnUiThread(() -> CommonApi.getInstance().getClassMemberList(this, this, new CommonApi.CallBack<String>() {
				@Override
				public void onSuccess(String response) {
					try {
						ArrayList<Organize> mCacheList = Organize.parseJSON(response);
						mDisplayList.clear();
						organizes.clear();
						buildName(mCacheList);
						// An empty parsed list shows a toast and tells the page.
						if (organizes != null && organizes.size() > 0) {
							Intent intent = new Intent(SystemWebActivity.this, ChooseRangeForTearcherActivity.class);
							intent.putExtra("displayList", mDisplayList);
							intent.putExtra("organizes", organizes);
							intent.putExtra("isAms", true);
							startActivityForResult(intent, SEND_RANGE_TEACHER);
						} else {
							ToastUtil.showLongToast(SystemWebActivity.this, "未获取到下级机构列表，请稍候重试！");
							mWebView.loadUrl("javascript:ischooseRange()");
						}
					} catch (Exception e) {
						onFail(e.getMessage());
					}
				}

				@Override
				public void onFail(String error) {
					mWebView.loadUrl("javascript:ischooseRange()");
				}
			}));
		}
	}

	/**
	 * Replaces organizes with the parsed list, marks every organization chosen and adds each to
	 * mDisplayList as an organization entry. An empty list changes nothing.
	 */
	private void buildName(ArrayList<Organize> mCacheList) {
		if (mCacheList != null && mCacheList.size() != 0) {
			organizes = mCacheList;
			for (int i = 0; i < organizes.size(); i++) {
				organizes.get(i).setChoose(true);
			}
			for (int i = 0; i < mCacheList.size(); i++) {
				Organize organize = mCacheList.get(i);
				addSelectedBean(organize.getOrganizeId(), organize.getOrganizeName(), organize.getOrganizeId(), true);
			}
		}
	}

	private void addSelectedBean(String id, String name, String organizeId, boolean isOrganize) {
		ContactSelectedBean bean = new ContactSelectedBean();
		bean.setId(id);
		bean.setName(name);
		bean.setOrganizeId(organizeId);
		bean.setOrganize(isOrganize);
		mDisplayList.add(bean);
	}


	/**
	 * Other screens subscribed to Bundles get "reflash_first_page"; this activity's own Bundle
	 * handler ignores it because it has no upload_status.
	 */
	private void sendFlashPageMsg() {
		Bundle bundle = new Bundle();
		bundle.putString("broadcast", "reflash_first_page");
		EventBus.getDefault().post(bundle);
	}

	/**
	 * True when shouldCheckPermission() is false, otherwise only if every record-audio permission
	 * is granted.
	 */
	protected boolean checkAudioPermissions() {
		if (shouldCheckPermission()) {
			for (String perm : PermissionsUtil.PEIMISSIONS_RECORD_AUDIO) {
				if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Same check for the record-video permission set.
	 */
	protected boolean checkVideoPermissions() {
		if (shouldCheckPermission()) {
			for (String perm : PermissionsUtil.PERMISSIONS_RECORD_VIDEO) {
				if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * BaseActivity's callback after a permission request. Code 100 starts recording, 101 opens the
	 * record dialog with the page's limit, and 16 or 20 open the camera with the same code, so its
	 * result reaches the matching branch.
	 */
	@Override
	protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
		net.cylalix.app.eyu.log.Log.d("onRequestPermissionsResult request:" + request);
		if(requestCode == 100){
			if(request){
				Toast.makeText(this, "录音权限授权成功", Toast.LENGTH_SHORT).show();
				IstartRecord();
			}
		}else if(requestCode == 101){
			if (request) {
				if(mWebView != null && jslistener != null) {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							recordDialog.setMaxlength(jslistener.recordMaxlength);
							recordDialog.show();
							recordDialog.initStatus();
						}
					});
				}
			}
		}else if(requestCode == 101){
			CameraActivity.startActivity(getActivity());
		}else if(requestCode == TAKE_PHOTO_SHOTING || requestCode == SHOTING_VIDEO_OR_IMAGE){
			if (request) {
				Intent intent = new Intent(SystemWebActivity.this, CameraActivity.class);
				intent.putExtra("forResult", true);
				startActivityForResult(intent, requestCode);
			}
		}
	}

	/**
	 * A refused code 100 still calls recordCallback; the null content is joined as the text null.
	 * Both 100 and 101 also show how to enable the microphone.
	 */
	@Override
	protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
		if(requestCode == 100){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					String audioContent = null;
					mWebView.loadUrl("javascript:vm.recordCallback('" + audioContent + "')");
				}
			});
			PermissionsFailedNotification.showNotificationTipDialog(getActivity(), "请先打开录音权限“应用程序信息-->权限-->开启麦克风权限”，以便正常使用录音功能");
		}else if(requestCode == 101){
			PermissionsFailedNotification.showNotificationTipDialog(getActivity(), "请先打开录音权限“应用程序信息-->权限-->开启麦克风权限”，以便正常使用录音功能");
		}
	}


	/**
	 * "3" starts QQ login and "4" WeChat login; thirdLogin maps page index 0 and 1 to these.
	 */
	private void clickLoginByThird(String loginType) {
		if (loginType.equals("3")) {
			loginQQ();
		} else if (loginType.equals("4")) {
			loginWX();
		}
	}

	private void loginQQ() {

		// A missing client only shows a toast. A saved authorization is removed first, so a fresh
		// login is asked for every time.
		Platform qqLogoin = ShareSDK.getPlatform(QQ.NAME);
		if (!qqLogoin.isClientValid()) {
			Toast.makeText(SystemWebActivity.this, "请先安装QQ客户端", Toast.LENGTH_LONG).show();
		} else {
			if (qqLogoin.isAuthValid()) {
				qqLogoin.removeAccount(true);
			}
			qqLogoin.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					arg2.printStackTrace();
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

					// Only the user-info action is used: its user id goes to the page through
					// qqLogin.
					if (arg1 == Platform.ACTION_USER_INFOR) {
						PlatformDb platDB = arg0.getDb();
						String uid = platDB.getUserId();

						if (!TextUtils.isEmpty(uid)) {
							buildParams(0,uid);
						}
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
				}
			});

			qqLogoin.showUser(null);
		}
	}

	private void loginWX() {
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		if (!weixin.isClientValid()) {
			Toast.makeText(SystemWebActivity.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
		} else {
			if (weixin.isAuthValid()) {
				weixin.removeAccount(true);
			}
			weixin.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					arg2.printStackTrace();
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					if (arg1 == Platform.ACTION_USER_INFOR) {

						PlatformDb platDB = arg0.getDb();
						platDB.getToken();
						// The WeChat "unionid" replaces the user id read just before, and only a
						// non-empty unionid reaches wxLogin.
						String unionid = platDB.getUserId();
						unionid = platDB.get("unionid");

						if (!TextUtils.isEmpty(unionid)) {
							buildParams(1,unionid);
						}

					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
				}
			});

			weixin.showUser(null);
		}
	}

	/**
	 * Sends {"uid":...} to qqLogin for type 0 or wxLogin for type 1; errors are ignored.
	 */
	private void buildParams(int loginType, String uid) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			if (loginType == 0)
				mWebView.loadUrl("javascript:qqLogin('" + jsonObject.toString() + "')");
			else if (loginType == 1)
				mWebView.loadUrl("javascript:wxLogin('" + jsonObject.toString() + "')");
		} catch (Exception e) {}
	}

	/**
	 * Makes every "back_icon" element in the page call back into the app.
	 */
	private void addReturnAppJs(){
		// Binds a click handler to the "back_icon" elements present when it runs; a click calls
		// jslistener.returnapp(), which closes the page.
		String js = "javascript:(function(){var objs = document.getElementsByClassName(\"back_icon\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.jslistener.returnapp();      }  }})()";
		mWebView.evaluateJavascript(js, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String s) {
				Log.e(TAG, s);
			}
		});
	}

	/**
	 * Type 0 tracks EnterApplication and any other type ExitApplication, each with msUrl and the
	 * title, plus the user's class id when a user is set.
	 */
	public void onAnalytics(int type, String title){
		AnalyticsInfo info = new AnalyticsInfo();
		info.putObject("Application", msUrl, title);
		if (EmptyUtils.isNotEmpty(mJyUser)) {
			info.put("context_team", mJyUser.getClassid());
		}
		if (type == 0) {
			AnalyticsManager.track("EnterApplication", info);
		} else {
			AnalyticsManager.track("ExitApplication", info);
		}
	}

	/**
	 * Read by code outside this activity; see uploadFileType for the values.
	 */
	public int getUploadFileType() {
		return uploadFileType;
	}

	@Override
	public void finish() {
		// The keyboard is hidden before the window goes, so it does not stay open over the next
		// screen.
		KeyboardUtils.hideSoftInput(this);
		super.finish();
	}


	/**
	 * Runs on the UI thread because bridge calls start it. With GPS off, the user may open
	 * location settings (its return re-runs the permission check) or cancel and continue. Only the
	 * GPS provider is tested.
	 */
	private void doLocationNext() {
		runOnUiThread(() -> {
			LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

			boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!ok) {
				MessageDialogUtils.showTipsDialogWithCancelEvent(SystemWebActivity.this, "检测到未开启GPS定位服务，可能会影响定位准确度，去开启？", "取消", "去设置", new MessageDialogUtils.OnClickListener2() {
					@Override
					public void confirm() {
						Intent intent = new Intent();
						intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
						startActivityForResult(intent, REQUEST_OPEN_GPS_CODE);
					}

					@Override
					public void cancel() {
						checkLocationPermission();
					}
				});
			}else{
				checkLocationPermission();
			}
		});
	}

	private void checkLocationPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(SystemWebActivity.this,
								Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
				// Asks for fine and coarse location; the answer arrives in
				// onRequestPermissionsResult under REQUEST_LOCATION_CODE. Below API 23 it
				// continues at once.
				ActivityCompat.requestPermissions(SystemWebActivity.this,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
								REQUEST_LOCATION_CODE);
			} else {
				onLocationNextSuccess();
			}
		} else {
			onLocationNextSuccess();
		}
	}

	/**
	 * locationOperateType picks the reply; any other value does nothing.
	 */
	private void onLocationNextSuccess() {
		switch (locationOperateType) {
			case 1:
				MapLocationUtils.location(this, location -> {
					String js;
                    if (location != null) {
                        // Type 1 passes the position through GCJ2WGS.delta and sends its "lat" and
                        // "lon" entries as "lat,lon". A null location sends a failure toast to the
                        // page.
                        HashMap<String, Double> map = GCJ2WGS.delta(location.getLatitude(), location.getLongitude());
                        js = "javascript:mothed.setGeolocation('" + String.valueOf(map.get("lat")) + "," + String.valueOf(map.get("lon")) + "')";
					} else {
						js = "javascript:mothed.showToast('获取位置失败')";
					}
					String jsx = js;
					// The location callback's thread is not assumed, so the script is posted to
					// the UI thread.
					runOnUiThread(() -> {
						mWebView.evaluateJavascript(jsx, s -> Log.e("", s));
					});
				});
				break;
			case 2:
				MapLocationUtils.location(this, location -> {
					String js;
					if (location != null) {
						// Type 2 sends the raw latitude, longitude and address joined by commas,
						// e.g. "30.5,114.3,addr".
						js = "javascript:mothed.setAmapGeolocation('" + location.getLatitude() + "," + location.getLongitude() + "," + location.getAddress() + "')";
					} else {
						js = "javascript:mothed.showToast('获取位置失败')";
					}
					String jsx = js;
					runOnUiThread(() -> {
						mWebView.evaluateJavascript(jsx, s -> Log.e("", s));
					});
				});
				break;
			case 3:
				getWifiInfo(true);
				break;
		}

	}


	/**
	 * Passes the current Wi-Fi (or active network) name to the page.
	 */
	private void getWifiInfo(boolean useWifiInfo) {
		// useWifiInfo reads SSID and BSSID from WifiManager. Otherwise the active network's extra
		// info is used as the SSID and the BSSID stays empty. No SSID means no reply.
		String cWifiInof = "";
		String wifiSsid = "";
		String wifiBssid = "";
		if(useWifiInfo){
			WifiManager mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
			WifiInfo info = mWifiManager.getConnectionInfo();
			if (info != null) {
				wifiSsid = info.getSSID();
				wifiBssid = info.getBSSID();
			}
		}else{
			ConnectivityManager connManager = (ConnectivityManager) this.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				wifiSsid = networkInfo.getExtraInfo();
			}
		}
		if (!TextUtils.isEmpty(wifiSsid)) {
			String QUOTE = "\"";
			JsonObject jsonObject = new JsonObject();
			// Surrounding quotes are stripped: "\"Home\"" becomes Home.
			jsonObject.addProperty("ssid", StringUtils.removeEnd(StringUtils.removeStart(wifiSsid, QUOTE), QUOTE));
			jsonObject.addProperty("bssid", wifiBssid);
			// escaped so the JSON stays intact inside the single-quoted script string
			cWifiInof = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
		}else{
			return;
		}

		String js = "javascript:mothed.setWifiInfo('" + cWifiInof + "')";
		mWebView.loadUrl(js);
	}

	/**
	 * Tells the page location failed; used when location permission is refused.
	 */
	private void onLocationNextFail() {
		String js = "javascript:mothed.showToast('获取位置失败')";
		runOnUiThread(() -> {
			mWebView.evaluateJavascript(js, s -> Log.e("", s));
		});
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		switch (permsRequestCode) {
			case REQUEST_LOCATION_CODE:
				// An empty grantResults counts as a denial. Only the last result, coarse location,
				// is checked: it is granted for precise and for approximate location alike.
				if (grantResults.length == 0 || grantResults[grantResults.length - 1] != PackageManager.PERMISSION_GRANTED) {
					onLocationNextFail();
				} else {
					onLocationNextSuccess();
				}
				break;
			case REQUEST_CAMERA_CODE:
				// For 7777 the first result is WRITE_EXTERNAL_STORAGE and the second is CAMERA,
				// matching the order of the request below.
				if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED
						|| grantResults[1] != PackageManager.PERMISSION_GRANTED) {
					ToastUtil.showToast(getString(R.string.camera_no_permission));
					if (mUriValueCallbacks != null) {
						mUriValueCallbacks.onReceiveValue(null);
					}
					mUriValueCallbacks = null;
				} else {
					launchCamera();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Requests storage first and camera second; REQUEST_CAMERA_CODE's result check relies on that
	 * order. With both granted the camera opens at once.
	 */
	public void requestCameraRuntimePermissions() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);
		} else {
			launchCamera();
		}
	}

	public void launchCamera() {
		launchCamera(REQUEST_CAMERA_RESULT_CODE);
	}

	/**
	 * Opens the system camera writing to a new temp file, kept in mTempImageFile for
	 * onActivityResult. The default code 7778 answers the WebView chooser, and 153 uploads. No
	 * camera app or no temp file only shows a toast.
	 */
	public void launchCamera(int reqCode) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			try {
				mTempImageFile = FileUtils.createTmpFile(this);
			} catch (IOException e) {
				Log.e(TAG, "launchCamera: ", e);
			}
			if (mTempImageFile != null && mTempImageFile.exists()) {
				Uri fileUri = MiscUtils.getCameraUri(getActivity(), mTempImageFile);
				cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(cameraIntent, reqCode);
			} else {
				ToastUtil.showToast(getString(R.string.camera_temp_file_error));
			}
		} else {
			ToastUtil.showToast(getString(R.string.msg_no_camera));
		}
	}

    /**
     * Called from the bridge thread, so the permission request runs on the UI thread; activity
     * must be a FragmentActivity.
     */
    private void takePicture(Activity activity, int reqCode) {
        activity.runOnUiThread(() -> PermissionsUtil.request((FragmentActivity) activity, new PermissionsUtil.RequestListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    launchCamera(reqCode);
                } else {
                    ToastUtil.showToast("需要打开相应权限才能拍照！");
                }
            }
        }, PermissionsUtil.PERMISSIONS_TAKE_PICTURE));
    }

    /**
     * Same pattern for video; durationTime goes to VideoRecordActivity as "maxLength", and the
     * result arrives under reqCode.
     */
    private void recordVideo(Activity activity, long durationTime, int reqCode) {
        activity.runOnUiThread(() -> PermissionsUtil.request((FragmentActivity) activity, new PermissionsUtil.RequestListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    Intent intent = new Intent(SystemWebActivity.this, VideoRecordActivity.class);
                    intent.putExtra("maxLength", durationTime);
                    startActivityForResult(intent, reqCode);
                } else {
                    ToastUtil.showToast("需要打开相应权限才能拍视频！");
                }
            }
        }, PermissionsUtil.PERMISSIONS_RECORD_VIDEO));
    }

    private void initBtnListenser() {
        binding.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The left button acts like the back key, with a null KeyEvent.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Close follows the same rule as back: login when return is not allowed, otherwise
        // finishThisPage.
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!mCanReturn) {
                    // 不允许返回时关闭首页并重新进入登录页
                    MainActivity.mInstance.finish();
                    Intent intent = new Intent(SystemWebActivity.this, LoginNewActivity.class);
                    intent.putExtra("autologin", payFinish);
                    startActivity(intent);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                } else {
                    finishThisPage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
        });
        // Shares the URL now shown, or msUrl if the WebView has none, with the visible title; the
        // net-disk option is left out on resource previews.
        binding.rightBtn.setOnClickListener(view -> {
            String shareTitle = binding.title.getText().toString();
            String shareContent = "分享自：[" + getString(R.string.app_name) + " ]";
            String mWebViewUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (EmptyUtils.isEmpty(mWebViewUrl)) {
                mWebViewUrl = msUrl;
            }
            // 资源预览页不显示网盘分享
            if (EmptyUtils.isEmpty(resourceInfo)) {
                shareUrl(getActivity(), shareTitle, shareContent, mWebViewUrl, "", true);
            } else {
                shareUrl(getActivity(), shareTitle, shareContent, mWebViewUrl, "", false);
            }
        });
        // Offers a private chat with the sender named in msUrl's query; the chat id is
        // loginplatformcode followed by sender.
        ClickUtils.clickView(binding.operateBtn, () -> {
            Map<String, String> maps = NetUtil.URLRequest(msUrl);
            String personId = maps.get("sender");
            String loginPlatformCode = maps.get("loginplatformcode");
            String name = maps.get("name");
            MessageDialogUtils.showTipsDialog(this,
                    "需要咨询" + name + "吗？",
                    "下次吧",
                    "私聊", () -> {
                        C2CChatActivity.navToChat(SystemWebActivity.this, loginPlatformCode + personId, name);
                    });
        });
        // The error view's refresh reloads through AgentWeb's URL loader.
        binding.netErrorView.setOnRefreshListener(() -> {
            mAgentWeb.getUrlLoader().reload();
        });
    }




    /**
     * 供H5调用的JS接口
     */
    private class JInterface {
        /**
         * Name of the page function setMicMetaData calls when the record dialog finishes; set by
         * openRecordDialog.
         */
        public String recordCallback = "";
        /**
         * Recording limit for the dialog; 120 until the page passes its own in openRecordDialog.
         */
        public int recordMaxlength = 120;

        @JavascriptInterface
        public void setStorageSync(String appId, String key, String value) {

        }

        @JavascriptInterface
        public void getStorageSync(String appId, String key) {
            String jsx = "javascript:mothed.setStorageData('')";
            runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
        }

        @JavascriptInterface
        public void removeStorageSync(String appId, String key) {
            boolean status = false;
            String jsx = "javascript:mothed.setStatus('" + status + "')";
            runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
        }

        @JavascriptInterface
        public void clearStorageSync(String appId) {
            boolean status = false;
            String jsx = "javascript:mothed.setStatus('" + status + "')";
            runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
        }

        /**
         * Bridge methods run on a WebView bridge thread, so those that touch views or the WebView
         * post to the UI thread. This one hands the ticket to the activity that started this page
         * and closes it.
         */
        @JavascriptInterface
        public void thirdLoginSuccess(String ticket) {
            Intent intent = new Intent();
            intent.putExtra("ticket", ticket);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        /**
         * Fetches a ticket on the UI thread and replies through setTicket; failures send 'error'
         * after a toast.
         */
        @JavascriptInterface
        public void getTicket() {
            runOnUiThread(() -> CommonApi.getInstance().getTicket(SystemWebActivity.this, SystemWebActivity.this, new CommonApi.CallBack<String>() {
                @Override
                public void onSuccess(String ticket) {
                    String js = "javascript:mothed.setTicket('" + ticket + "')";
                    mWebView.loadUrl(js);
                }

                @Override
                public void onFail(String e) {
                    ToastUtil.showToast(e);
                    String js = "javascript:mothed.setTicket('error')";
                    mWebView.loadUrl(js);
                }
            }));
        }

        /**
         * The user queries below read mJyUser directly and need a logged-in user.
         */
        @JavascriptInterface
        public boolean isUseContact7() {
            return mJyUser.isUseContact7();
        }

        @JavascriptInterface
        public String getUsertype() {
            return mJyUser.getUsertype();
        }

        @JavascriptInterface
        public String getSusertype() {
            return mJyUser.getSusertype();
        }

        @JavascriptInterface
        public String getUserTypeV7() {
            return mJyUser.getUserTypeV7();
        }

        @JavascriptInterface
        public void enterExamList() {
            SSoundActivity.enterIn(getActivity(), 3);
        }

        @JavascriptInterface
        public void enterDobList() {
            SSoundActivity.enterIn(getActivity(), 0);
        }

        @JavascriptInterface
        public void enterSSWork() {
            SSoundActivity.enterIn(getActivity(), 1);
        }

        @JavascriptInterface
        public void enterSSPractice() {
            SSoundActivity.enterIn(getActivity(), 2);
        }


        /**
         * Closes like the close button, with the exit analytics event.
         */
        @JavascriptInterface
        public void returnapp() {
            finishThisPage();
        }

        @JavascriptInterface
        public void showdialog() {
            showDialog("加载中...");
        }

        @JavascriptInterface
        public void dismissdialog() {
            SystemWebActivity.this.dismissdialog();
        }

        /**
         * Share button and title bar toggles run on the UI thread since views may only change
         * there.
         */
        @JavascriptInterface
        public void isShowShareBtn(boolean isShowShareBtn) {
            runOnUiThread(() -> {
            if(isShowShareBtn){
                binding.rightBtn.setVisibility(View.VISIBLE);
            }else{
                binding.rightBtn.setVisibility(View.GONE);
            }
            });
        }

        @JavascriptInterface
        public void isShowTitle(boolean iShow) {
            runOnUiThread(() -> {
            if(iShow){
                binding.titleBar.setVisibility(View.VISIBLE);
            }else{
                binding.titleBar.setVisibility(View.GONE);
            }
            });
        }

        @JavascriptInterface
        public void showToast(String toast) {
            ToastUtil.showToast(toast);
        }

        /**
         * Posts a Bundle with the refresh page and script names for other subscribers, then closes
         * this page.
         */
        @JavascriptInterface
        public void returnAppwithRefresh(final String refreshWeb, final String jsMethod) {

            Bundle bundle = new Bundle();
            bundle.putString("refreshWeb", refreshWeb);
            bundle.putString("jsMethod", jsMethod);
            EventBus.getDefault().post(bundle);
            finishThisPage();
        }


        /**
         * Marks payment finished for the next login launch and clears history, so back then closes
         * the page.
         */
        @JavascriptInterface
        public void showReturnBtn() {
            payFinish = true;
            runOnUiThread(() -> {
            mWebView.clearHistory();
            binding.leftBtn.setVisibility(View.VISIBLE);
            });
        }


        /**
         * 拍照
         *
         * @param FlagId
         * @param useCrop
         */
        @JavascriptInterface
        public void sysCapture(String FlagId, boolean useCrop) {
            // flagId and crop choice are stored before the camera opens; the result branch reads
            // them.
            mFlagId = FlagId;
            bCrop = useCrop;
            startActionCamera();
        }

        /**
         * 选取图片
         *
         * @param FlagId
         * @param Limit  选图张数
         */
        @JavascriptInterface
        public void gainPicture(String FlagId, String Limit) {
            // Limit is parsed with Integer.valueOf, so non-numeric text throws.
            mFlagId = FlagId;
            openJSCustomGallery(Integer.valueOf(Limit));
        }

        /**
         * Loads the user from stored object "eyu.user" when none is set, then returns the whole
         * user as JSON.
         */
        @JavascriptInterface
        public String getUserInfo() {
            if (mJyUser == null) {
                mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
            }
            Gson gson = new Gson();
            return gson.toJson(mJyUser, JyUser.class);
        }

        @JavascriptInterface
        public void getUserInfoStr() {
            String jsx = "javascript:mothed.setUserInfoStr('" + mJyUser.getOrgString() + "')";
            runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
        }

        /**
         * Resource detail without a gateway URL; the two-argument version passes one.
         */
        @JavascriptInterface
        public void loadresourse(String resId) {
            getResDetail(null, resId);
        }

        /**
         * Opens a preview for a remote file built from the page's values, with resource type 9 and
         * mode 1.
         */
        @JavascriptInterface
        public void previewFile(final String resourceOldName, long resourceSize, String resourceExt, String downUrl) {
            ResourcesBean rb = new ResourcesBean();
            rb.setTitle(resourceOldName);
            rb.setFileExt(resourceExt);
            rb.setFileLength(resourceSize);
            rb.setDownUrl(downUrl);
            rb.setResourceType(9);
            ResourcesDetailDefaultActivity.launchActivity(SystemWebActivity.this, rb, 1);
        }

        @JavascriptInterface
        public void loadresourse(String cmsGatewayUrl, String resId) {
            getResDetail(cmsGatewayUrl, resId);
        }

        @JavascriptInterface
        public void reloadapp() {
            finishThisPage();
            sendFlashPageMsg();
        }

        @JavascriptInterface
        public void openAudio(String filePath) {
            WorkExtraUtil.openAudio(SystemWebActivity.this, filePath);
        }

        @JavascriptInterface
        public void preImage(String filePath) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(filePath);
            SpatialImagePreviewActivity.launch(SystemWebActivity.this, urls, 0);
        }

        /**
         * Expects {"imagelist":[...]} and opens the preview at index; an empty list opens nothing.
         */
        @JavascriptInterface
        public void preImageList(String imagePathlist, int index) {
            ArrayList<String> urls = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(imagePathlist);
                JSONArray jsonArray = obj.optJSONArray("imagelist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    urls.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (urls.size() > 0)
                SpatialImagePreviewActivity.launch(SystemWebActivity.this, true, urls, index);
        }

        /**
         * Comma-separated image URLs open the image screen; an empty string does nothing.
         */
        @JavascriptInterface
        public void openImage(String imgList) {
            if (!TextUtils.isEmpty(imgList)) {
                String[] strList = imgList.split(",");
                ArrayList<String> images = new ArrayList<>();
                for (String image : strList) {
                    images.add(image);
                }
                AppTeachDetail mAppTeachDetail = new AppTeachDetail();
                mAppTeachDetail.setImgList(images);
                Intent intent = new Intent(SystemWebActivity.this, ArchivesImagePraiseActivity.class);
                intent.putStringArrayListExtra("imgurls", images);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void preGraffitiImageList(String imagePathlist, int index) {
            GraffitiImagePreviewActivity.launch(SystemWebActivity.this, imagePathlist, index);
        }

        @JavascriptInterface
        public void playVideo(String filePath) {
            WorkExtraUtil.openVideo(SystemWebActivity.this, filePath);
        }

        /**
         * rangelevel is stored before loading, since the result handler reads it later.
         */
        @JavascriptInterface
        public void loadRangeChoose(String messageCode, String json) {
            rangelevel = messageCode;
            getRangeJsonString(messageCode, json);
        }

        /**
         * Picture upload: extra_type 5 makes the helper report each file through fixResId. Files
         * go to location 1 when the universal-upload flag is set, else 0. maxtime is multiplied by
         * 1000 for maxFileLength (5 gives 5000). Results arrive under REQUEST_PIC_UPLOAD_CODE.
         */
        @JavascriptInterface
        public void uploadImage(final long maxtime) {
            extra_type = 5;
            maxLength = maxtime;//选择了上传的最大图片或语音时间
            isShowingTips = 0;
            uploadFileType = 0;//0图片  2语音
            isToNetDisk = 0;

            if (!mJyUser.isUniversalUploadBaiduCloud()) {
                fileLoaction = 0;
            } else {
                fileLoaction = 1;
            }

            Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
            intent.putExtra("max_count", 9);
            intent.putExtra("come_from", "from_webview");
            intent.putExtra("maxFileLength", 1000 * maxtime);

            startActivityForResult(intent, REQUEST_PIC_UPLOAD_CODE);
        }

        @JavascriptInterface
        public void postCatchedException(String requrl, String reqparams, String errorinfo) {
            BaseActivity.reportError4log(requrl, reqparams, errorinfo);
        }

        /**
         * Type 1 opens the gallery at once; other types show a sheet with camera or gallery, which
         * goes through addPicture with the limit.
         */
        @JavascriptInterface
        public void TakephotoShooting(final int type, final int fileId, final int limit) {
            if (1 == type) {
                openJSCustomGallery(limit);
                return;
            }

            ActionItem item01 = new ActionItem("拍摄", Color.BLACK);
            item01.hint = "照片或拍摄";
            final ArrayList<ActionItem> items = new ArrayList<>();
            items.add(item01);
            items.add(new ActionItem("从相册选取", Color.BLACK));

            ActionSheet.showActionItemSheet(getActivity(), items, new ActionSheet.OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {
                    if (whichButton == 0) {
                        addPicture(whichButton, limit);
                    } else if (whichButton == 1) {
                        addPicture(whichButton, limit);
                    }
                }
            });
        }

        /**
         * File picker whose result goes to mothed.setFile under PICK_FROM_FILE.
         */
        @JavascriptInterface
        public void chooseFile(final int limit, final long maxSize) {

            FileManageActivityV6.launchForResult(SystemWebActivity.this, limit, maxSize, "0", PICK_FROM_FILE);
        }

        /**
         * Returns the gateway token synchronously to the calling script.
         */
        @JavascriptInterface
        public String getAccessToken(String apiName) {
            return HeaderInterceptor.getOpenapigatewayToken(apiName);
        }

        /**
         * Voice upload with extra_type 6. The cast applies before the division, so maxtime 60000
         * becomes 60 seconds. One recording, choosing an existing audio allowed, result under
         * REQUEST_MP3_UPLOAD_CODE.
         */
        @JavascriptInterface
        public void uploadVoice(long maxtime) {
            extra_type = 6;
            isShowingTips = 0;
            uploadFileType = 2;//0图片  2语音
            isToNetDisk = 0;

            if (!mJyUser.isUniversalUploadBaiduCloud()) {
                fileLoaction = 0;
            } else {
                fileLoaction = 1;
            }

            Intent intent = new Intent(getActivity(), AudioRecordActivityV6.class);
            intent.putExtra("mLimit", 1);
            intent.putExtra("come_from", "from_webview");
            intent.putExtra("maxRecordTime", (int) maxtime / 1000);
            intent.putExtra("isCanSelectAudio", true);
            startActivityForResult(intent, REQUEST_MP3_UPLOAD_CODE);
        }

        /**
         * Opens the recorder without asking for a result; this overload disallows choosing
         * existing audio.
         */
        @JavascriptInterface
        public void uploadVoiceV6(int maxRecordTime) {
            uploadVoiceV6(maxRecordTime, false);
        }

        @JavascriptInterface
        public void uploadVoiceV6(int maxRecordTime, boolean isCanSelectAudio) {
            AudioRecordActivityV6.enter(SystemWebActivity.this, maxRecordTime, isCanSelectAudio);
        }

        /**
         * Sets extra_type 6 for later uploads and opens the audio upload screen without a result.
         */
        @JavascriptInterface
        public void uploadLocalVoice() {
            extra_type = 6;
            UploadAudioFrequencyActivity.launchSelf(SystemWebActivity.this);
        }

        /**
         * Same as chooseFileUpload with file type 1, location 1, limit 1 and maxtime as the
         * duration limit, which opens the video chooser.
         */
        @JavascriptInterface
        public void uploadVideo(long maxtime) {
            chooseFileUpload(1, 0, 1, 0L, 1, 0, maxtime);
        }

        /**
         * Opens the share sheet on the UI thread with the net-disk option; type is not read.
         */
        @JavascriptInterface
        public void shareToApp(int type, String title, String content, String articleUrl, String imgUrl) {
            runOnUiThread(() -> shareUrl(getActivity(), title, content, articleUrl, imgUrl, true));
        }

        @JavascriptInterface
        public void shareImageToApp(String content, String articleUrl, String imgUrl) {

        }

        /**
         * Refreshes the session id; the page receives it through reflushusessionid.
         */
        @JavascriptInterface
        public void updateusessionid() {
            rePostUserSession();
        }

        @JavascriptInterface
        public String getUsessionid() {
            return EyuPreference.I().getString("usessionid", "");
        }


        @JavascriptInterface
        public void uploadwork(String workid, String tips, String extTypes) {
        }


        @JavascriptInterface
        public void uploadwork(String workid) {
        }

        /**
         * Downloads the image to a "share" file in the background, then shows the share dialog; a
         * failed download shows a toast.
         */
        @JavascriptInterface
        public void shareImage(final String imgUrl) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showDialog();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    File file= FileUtil.saveFileWithPath("share");
                    boolean hasDown=DownloadImgUtils.downloadImgByUrl(imgUrl,file);
                    return hasDown?file.getAbsolutePath():"";
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    dismissdialog();
                    if(TextUtils.isEmpty(s)){
                        ToastUtil.showToast(getActivity(),"图片下载失败");
                    }else{
                        ShareDialog shareDialog = new ShareDialog(getActivity(), "", "", "", s, 2);
                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                shareDialog.dismiss();
                            }
                        });
                        shareDialog.show();
                    }
                }
            }.execute();
        }

        /**
         * Type "1" downloads the URL to a millisecond-named PNG in BASEPATH in the background.
         * Type "2" decodes the image text with GenerateImage on the calling thread. Each case
         * reports the saved path or a failure toast.
         */
        @JavascriptInterface
        public void saveImage(String type,String image){
            if("1".equals(type)) {
                final String take_photo_save_path = FileUtil.BASEPATH + "/";
                String fileNmae = System.currentTimeMillis() + ".png";
                final File newfile = new File(take_photo_save_path, fileNmae);
                if (!newfile.getParentFile().exists()) {
                    newfile.getParentFile().mkdirs();
                }
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showDialog();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        boolean hasDown = DownloadImgUtils.downloadImgByUrl(image, newfile);
                        return hasDown?newfile.getAbsolutePath():"";
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        dismissdialog();
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.showToast(getActivity(), "图片保存失败");
                        } else {
                            ToastUtil.showToast(getActivity(), "图片保存成功：" + s);
                        }
                    }
                }.execute();

            }else if("2".equals(type)){
                String imgpath = FileUtil.BASEPATH+"/" +System.currentTimeMillis()+".png";
                final boolean isok  = FileUtil.GenerateImage(image,imgpath);
                if(isok){
                    ToastUtil.showToast("图片保存成功："+imgpath);
                }else{
                    ToastUtil.showToast(getActivity(),"图片保存失败");
                }
            }
        }

        /**
         * Type "1" downloads and shares like shareImage; type "2" decodes to a PNG first and then
         * shows the dialog on the UI thread.
         */
        @JavascriptInterface
        public void shareImage(String type,String image){
            if("1".equals(type)) {
                shareImage( image);
            }else if("2".equals(type)){
                String imgpath = FileUtil.BASEPATH+"/" +System.currentTimeMillis()+".png";
                final boolean isok  = FileUtil.GenerateImage(image,imgpath);
                if(isok){
                    runOnUiThread(() -> {
                    ShareDialog shareDialog = new ShareDialog(getActivity(), "", "", "", imgpath, 2);
                    shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            shareDialog.dismiss();
                        }
                    });
                    shareDialog.show();
                    });
                }else{
                    ToastUtil.showToast(getActivity(),"图片保存失败");
                }
            }
        }

        /**
         * Opens an activity by full class name in this app; a failure to start it shows a toast.
         */
        @JavascriptInterface
        public void startPageByClassName(String classname) {
            try {
                Intent intent = new Intent();
                intent.setClassName(SystemWebActivity.this, classname);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast("找不到页面：" + classname);
            }
        }

        /**
         * Scanner whose result goes to getClassByScan under QR_CODE_SCAN.
         */
        @JavascriptInterface
        public void startPageScanning() {
            try {
                Intent intent = new Intent(SystemWebActivity.this, CaptureZbarActivity.class);
                intent.putExtra("h5_forword", true);
                startActivityForResult(intent, QR_CODE_SCAN);
            } catch (Exception e) {
                ToastUtil.showToast(e.toString());
            }
        }

        @JavascriptInterface
        public void backToHome() {
            try {
                Intent intent = new Intent(SystemWebActivity.this, LoginNewActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(e.toString());
            }
        }

        @JavascriptInterface
        public void login() {
            try {
                finish();
            } catch (Exception e) {
                ToastUtil.showToast(e.toString());
            }
        }

        //返回上一页
        @JavascriptInterface
        public void finishCurrentPage() {
            try {
                finish();
            } catch (Exception e) {
                ToastUtil.showToast(e.toString());
            }
        }


        /**
         * Sends the page's account and platform values to the login screen, opening tab 2.
         */
        @JavascriptInterface
        public void launchApp(String account, String password, String loginPlatformCode, String pcode) {
            try {
                Intent intent = new Intent(SystemWebActivity.this, LoginNewActivity.class);
                intent.putExtra("h5_login", true);
                intent.putExtra("account", account);
                intent.putExtra("password", password);
                intent.putExtra("loginPlatformCode", loginPlatformCode);
                intent.putExtra("platformCode", pcode);
                intent.putExtra("tab_index", 2);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(e.toString());
            }
        }

        /**
         * Opens the login screen in a new task; the arguments are not passed on.
         */
        @JavascriptInterface
        public void autoLogin(String token, String userid, String username, String loginPlatformCode, String pcode) {
            try {
                Intent intent = new Intent(SystemWebActivity.this, LoginNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(e.toString());
            }
        }


        @JavascriptInterface
        public void gotoTempClassPage(String number) {
            try {
                Intent intent = new Intent(SystemWebActivity.this,
                        ClassTempPageActivity.class);
                intent.putExtra("number", number);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(e.toString());
            }
        }

        /**
         * Marks the user as from another platform when their login platform code differs from the
         * current user's; the argument must not be null.
         */
        @JavascriptInterface
        public void gotoUserInfoPage(String personId, String longinPlatformCode) {
            boolean isTalent = !longinPlatformCode.equals(mJyUser.getLoginPlatformCode());
            ClassUserInfoActivity.enterIn(SystemWebActivity.this, personId, longinPlatformCode, isTalent);
        }

        //跳转到个人空间页面
        @JavascriptInterface
        public void gotoSpatialFriends(String id, String name) {
            if (!TextUtils.isEmpty(id)) {
                SpatialFriendsActivity.launch(SystemWebActivity.this, id, name);
            } else {
                runOnUiThread(() -> Toast.makeText(SystemWebActivity.this, "用户参数错误", Toast.LENGTH_LONG).show());
            }
        }

        //跳转到新建讨论组页面
        @JavascriptInterface
        public void CreateDiscussionGroup() {
            ClassCreateOftenGroupActivity.enterIn(getActivity(), "", ClassCreateOftenGroupActivity.CREATE_GROUP_TYPE_FOR_MESSAGE, "", null, 0);
        }

        //跳转到讨论组详情页面
        @JavascriptInterface
        public void enterDiscussionDetail(String timGroupId) {
            // Opens a discussion group through the custom push deep link. The payload is an array
            // with one object whose "ext" is JSON text:
            // [{"ext":"{\"TIM\":{\"type\":2,\"id\":G}}"}].
            try {
                JSONObject jsonObj = new JSONObject();
                JSONObject extJsonObj = new JSONObject();
                JSONObject timJsonObj = new JSONObject();
                timJsonObj.put("type", 2);
                timJsonObj.put("id", timGroupId);
                extJsonObj.put("TIM", timJsonObj);
                jsonObj.put("ext", extJsonObj.toString());

                org.json.JSONArray datas = new org.json.JSONArray();
                datas.put(0, jsonObj);
                String jsonStr = datas.toString();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("custompush://com.huawei.push/push_jiaxiaobang_detail?data=" + jsonStr));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //跳转到布置作业页面
        @JavascriptInterface
        public void enterHomeWork() {
            Intent intent = new Intent(SystemWebActivity.this, WorkArrangeActivity.class);
            startActivity(intent);
        }

        //跳转到发布通知页面
        @JavascriptInterface
        public void enterNoticeAnnouncementViewController() {
            Intent intent = new Intent(SystemWebActivity.this, ClassNotifyCreateActivity.class);
            startActivity(intent);
        }

        /**
         * from "1" opens guidance, "2" picks by type (t to t3 work, t4 notification, t6 spoken),
         * "3" an exam, and "4" a new SystemWebActivity on the answer-sheet page without a title.
         * Errors are ignored.
         */
        @JavascriptInterface
        public void enterHomeWorkDetail(String id, String type, String from) {
            try {
                if (from.equals("1")) {
                    WorkGuidanceDetailActivity.launchFromMessage(SystemWebActivity.this, id);
                } else if (from.equals("2")) {
                    if (type.equals("t") || type.equals("t1") || type.equals("t2") || type.equals("t3")) {
                        WorkDetailActivity.launchFromMessage(SystemWebActivity.this, id, "");
                    } else if (type.equals("t4")) {
                        WorkNotificationDetailActivity.launchFromMessage(SystemWebActivity.this, id, "");
                    } else if (type.equals("t6")) {
                        SpokenHWDetailActivity.launchFromMessage(SystemWebActivity.this, id);
                    }
                } else if (from.equals("3")) {
                    Intent intent = new Intent(getActivity(), ExamDetailTeacherActivity.class);
                    intent.putExtra("PaperId", id);
                    startActivity(intent);
                } else if (from.equals("4")) {
                    StringBuilder sAnswerSheetUrl = new StringBuilder(HttpActions.HOST_WORK_EXAM);
                    sAnswerSheetUrl.append("exam/web/mobileAnswerCard/turnPage?page=publishedDetail&platformCode=");
                    sAnswerSheetUrl.append(mJyUser.getPlatformCode());
                    sAnswerSheetUrl.append("&loginPlatformCode=");
                    sAnswerSheetUrl.append(mJyUser.getLoginPlatformCode());
                    sAnswerSheetUrl.append("&userId=");
                    sAnswerSheetUrl.append(mJyUser.getPersonid());
                    sAnswerSheetUrl.append("&userName=");
                    sAnswerSheetUrl.append(mJyUser.getName());
                    sAnswerSheetUrl.append("&publishedId=");
                    sAnswerSheetUrl.append(id);

                    Intent intent = new Intent(SystemWebActivity.this, SystemWebActivity.class);
                    intent.putExtra("url", sAnswerSheetUrl.toString());
                    intent.putExtra("showTitle", false);
                    startActivity(intent);

                }
            } catch (Exception e) {
            }
        }

        /**
         * Teachers (usertype "1") open the teacher view. Types "0" and "2" open the student view
         * when doneCount is 1 and the plain launch otherwise. Other types do nothing.
         */
        @JavascriptInterface
        public void goToSpokenHomework(String id, int doneCount, String personId) {
            if (TextUtils.isEmpty(id)) {
                ToastUtil.showToast("找不到练习...");
            } else {
                if (mJyUser.getUsertype().equals("1")) {
                    SpokenHWDetailActivity.launchWebView(SystemWebActivity.this, id, personId);
                } else if (mJyUser.getUsertype().equals("0") || mJyUser.getUsertype().equals("2")) {
                    NewHomeWorkItem newHomeWorkItem=new NewHomeWorkItem();
                    if (doneCount == 1) {
                        SpokenHWDetailActivity.launchFromStudent((BaseActivity) getActivity(), mJyUser, id,newHomeWorkItem);
                    } else {
                        SpokenHWDetailActivity.launch(getActivity(), id,newHomeWorkItem);
                    }
                }
            }
        }


        /**
         * Index 0 is QQ and 1 is WeChat; other values do nothing.
         */
        @JavascriptInterface
        public void thirdLogin(int index) {
            if (index == 0) {
                clickLoginByThird("3");
            } else if (index == 1) {
                clickLoginByThird("4");
            }


        }


        /**
         * Records at once when allowed, otherwise asks with code 100, whose success callback
         * starts recording.
         */
        @JavascriptInterface
        public void startRecord() {
            //1.判断权限
            Log.e("mmm", "startRecord() ");
            if (checkAudioPermissions()) {
                //2.开始录音
                IstartRecord();
            } else {
                checkPermissions(100, PermissionsUtil.PEIMISSIONS_RECORD_AUDIO);
            }

        }

        @JavascriptInterface
        public void stopRecord() {
            IstopRecord();
        }

        @JavascriptInterface
        public void playAudio() {
            Log.e("mmm", "playAudio ");
            IplayAudio();
        }

        @JavascriptInterface
        public void stopAudio() {
            Log.e("mmm", "stopAudio ");
            IstopAudio();
        }

        /**
         * Not exposed to the page; RecordDialog's finish listener calls it. It calls the saved
         * callback with status 0, duration and Base64: "onRec" with 12 seconds runs
         * javascript:onRec(0,12,'...').
         */
        public void setMicMetaData(String filename, int duration) {
            String micdata = FileUtil.getMicBase64(filename);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    String jsaction = "javascript:" + recordCallback;
                    jsaction += "(0,";
                    jsaction += duration;
                    jsaction += ",'";
                    jsaction += micdata;
                    jsaction += "')";
                    mWebView.loadUrl(jsaction);
                }
            });
        }

        /**
         * Saves the callback name and limit, then shows the dialog on the UI thread, or asks with
         * code 101, whose success shows it.
         */
        @JavascriptInterface
        public void openRecordDialog(String recordCallback, int maxlen) {
            this.recordCallback = recordCallback;
            this.recordMaxlength = maxlen;
            if (checkAudioPermissions()) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        recordDialog.setMaxlength(recordMaxlength);
                        recordDialog.show();
                        recordDialog.initStatus();
                    }
                });
            } else {
                checkPermissions(101, PermissionsUtil.PEIMISSIONS_RECORD_AUDIO);
            }
        }

        @JavascriptInterface
        public String getAppHeadCode() {
            return "jiaxiaobang";
        }

        @JavascriptInterface
        public String getH5AppUrl() {
            return msUrl;
        }

        @JavascriptInterface
        public int getAppVerCode() {
            return 665;
        }

        /**
         * Returns login and platform codes joined by a comma, e.g. "L1,P1".
         */
        @JavascriptInterface
        public String getPlatformCode() {
            return mJyUser.getLoginPlatformCode() + "," + mJyUser.getPlatformCode();
        }

        /**
         * Base64 reply for a local file, built on the UI thread because it calls the WebView.
         */
        @JavascriptInterface
        public void getLocalFileBase64(String filePath, String mFlagId, String fileType) {
            runOnUiThread(() -> jsSetFiles(filePath, mFlagId, fileType));
        }

        /**
         * Uses the cached token for this gateway while valid; otherwise fetches one through
         * FlowableCreator and replies once it arrives.
         */
        @JavascriptInterface
        public void getOpenGatewayAccessToken(final String openGatewayUrl) {
            OpenapigatewayTokenInfo tokenInfo = HeaderInterceptor.openapigatewayTokenMap.get(openGatewayUrl);
            if (tokenInfo != null && tokenInfo.isValid()) {
                final String token = tokenInfo.getAccessToken();
                final String jsx = "javascript:mothed.setAccessToken('" + token + "')";
                runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
            } else {

                FlowableCreator.create(new FlowableCreator.OnWork<String>() {
                    @Override
                    public String doInBackground() {
                        return HeaderInterceptor.getOpenapigatewayToken(openGatewayUrl);
                    }

                    @Override
                    public void onResult(String accessToken) {
                        final String jsx = "javascript:mothed.setAccessToken('" + accessToken + "')";
                        runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
                    }
                });
            }
        }

        /**
         * Opens the playlist only when both arrays exist with equal length; names and paths are
         * paired by index.
         */
        @JavascriptInterface
        public void playAudio(String[] filePath, String[] fileName) {
            if (null != filePath && (null != fileName && fileName.length == filePath.length)) {
                ArrayList<Mp3Bean> mp3Beans = new ArrayList<>();
                for (int i = 0; i < filePath.length; i++) {
                    Mp3Bean mp3Bean = new Mp3Bean(fileName[i], filePath[i]);
                    mp3Beans.add(mp3Bean);
                }
                AudioRecordActivityV6.enterIn(SystemWebActivity.this, mp3Beans);
            }

        }


        /**
         * Button results come back through listenerShowCustom as onConfirm and onCancel.
         */
        @JavascriptInterface
        public void showCustomDialog(final String message, final String leftBtn, final String rightBtn) {

            runOnUiThread(() -> MessageDialogUtils.showTipsDialogWithCancelEvent(getActivity(), message, leftBtn, rightBtn, listenerShowCustom));


        }

        /**
         * Shows a JSON array of strings and reports the clicked index. The index comes from
         * indexOf, so duplicates report the first: ["A","B","A"] clicking the last gives 0.
         */
        @JavascriptInterface
        public void showListDialog(String str) {
            try {
                org.json.JSONArray mJSONObject = new org.json.JSONArray(str);
                final List<String> mListString = new ArrayList<>();
                for (int i = 0; i < mJSONObject.length(); i++) {
                    mListString.add(mJSONObject.getString(i));
                }
                if (null != mListString && mListString.size() > 0) {
                    getActivity().runOnUiThread(() ->
                            MessageDialogUtils.showOperateDialog(getActivity(), mListString, (obj, item) -> {
                                ((Dialog) obj).dismiss();
                                int index = mListString.indexOf(item);
                                if (index > -1) {
                                    String js = "javascript:mothed.doListDialogClick('" + index + "')";
                                    mWebView.loadUrl(js);
                                }
                            }));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * New page with title shown; needTicket keeps its default true.
         */
        @JavascriptInterface
        public void openNewX5WebBroserActivity(String webUrl) {
            Intent it = new Intent(getActivity(), SystemWebActivity.class);
            it.putExtra("url", webUrl);
            it.putExtra("showTitle", true);
            startActivity(it);
        }


        /**
         * Tracks ReceiveNotice and tells subscribers the notice was confirmed.
         */
        @JavascriptInterface
        public void noticeConfirmCallBack(String noticeId) {
            AnalyticsInfo info = new AnalyticsInfo();
            info.putObject("Notice", noticeId);
            AnalyticsManager.track("ReceiveNotice", info.bulid());

            EventBus.getDefault().post(new EventMsg(noticeId, "confirm_notice_callback"));
        }

        /**
         * Confirms only when the reader is the current user.
         */
        @JavascriptInterface
        public void noticeReadCallBack(String noticeId, String userId) {
            AnalyticsInfo info = new AnalyticsInfo();
            info.putObject("Notice", noticeId);
            AnalyticsManager.track("ReceiveNotice", info.bulid());
            if (userId.equals(SystemWebActivity.this.getJyUser().getPersonid())) {
                EventBus.getDefault().post(new EventMsg(noticeId, "confirm_notice_callback"));
            }

        }

        /**
         * Posts the task id and status to subscribers.
         */
        @JavascriptInterface
        public void punchInCallBack(String taskId, int status) {
            Map<String, Object> map = new HashMap<>();
            map.put("taskId", taskId);
            map.put("status", status);
            EventBus.getDefault().post(new EventMsg(map, "punch_finish_callback"));
        }

        /**
         * 首页发送应用消息
         */
        @JavascriptInterface
        public void recommendApp(String title, String desc, String headUrl, String redirectUrl,String userId, String reason) {
            // Sends a custom app message, then the optional reason as text, to the C2C
            // conversation whose id is the login platform code plus userId, and opens that chat
            // without waiting for either send.
            try{
                JyUser jyUser = EyuApplication.I.getJyUser();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", title);
                jsonObject.put("desc", desc);
                jsonObject.put("headUrl", headUrl);
                jsonObject.put("redirectUrl", redirectUrl);
                jsonObject.put("userId", userId);
                JSONObject extra = new JSONObject();
                //拼接必传的userAction和actionParam
                extra.put("userAction", 888666899);
                // The message body nests the app details as JSON text under actionParam, next to
                // the fixed userAction value.
                extra.put("actionParam", jsonObject.toString());


                TIMMessage msg = new TIMMessage();
                TIMCustomElem timCustomElem = new TIMCustomElem();
                timCustomElem.setData(extra.toString().getBytes());
                msg.addElement(timCustomElem);
                String identify = jyUser.getLoginPlatformCode() + userId;
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify);
                MessageSenderUtils.getInstance().sendMessage(conversation, msg, new MessageSenderUtils.SendMessageCallBack() {
                    @Override
                    public void onSuccess(TIMMessage message) {

                    }

                    @Override
                    public void onFail(int code, String desc) {

                    }
                });
                if(!(reason == null || "".equals(reason.trim()))) {//不等于空
                    TIMMessage msgTxt = new TIMMessage();
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(reason);
                    msgTxt.addElement(elem);
                    MessageSenderUtils.getInstance().sendMessage(conversation, msgTxt, new MessageSenderUtils.SendMessageCallBack() {
                        @Override
                        public void onSuccess(TIMMessage message) {

                        }

                        @Override
                        public void onFail(int code, String desc) {

                        }
                    });
                }
                C2CChatActivity.navToChat(SystemWebActivity.this,identify, "");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * 应用咨询
         *
         * @param headUrl 应用图标URL
         * @param desc 应用信息
         * @param title 标题
         * @param appId 应用ID
         * @param appName 应用名称
         * @param redirectUrl 应用链接
         */
        @JavascriptInterface
        public void consultApp(String title, String desc, String headUrl, String redirectUrl,String appId,String appName){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", title);
                jsonObject.put("desc", desc);
                jsonObject.put("headUrl", headUrl);
                jsonObject.put("redirectUrl", redirectUrl);
                jsonObject.put("appId", appId);
                jsonObject.put("appName", appName);

                CustomServerBean customServerBean = new CustomServerBean();
                customServerBean.setFromId(mJyUser.getPersonid());
                customServerBean.setFromName(mJyUser.getName());
                customServerBean.setContent(jsonObject.toString());
                customServerBean.setType(22);
                customServerBean.setAppId(appId);
                customServerBean.setMsgType(888);// 应用类型
                customServerBean.setFromOrTo(net.cylalix.app.eyu.tim.common.Constant.MsgWay.SEND);

                CustomServerBean.sendMsg(customServerBean, msg -> {
                    EventBus.getDefault().post(new EventMsg(null, "custom_server_change"));
                });
                ReplyNofityActivity.launchSelf(SystemWebActivity.this, appId, appName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openCustomServer(String appId, String appName){
            ReplyNofityActivity.launchSelf(SystemWebActivity.this, appId, appName);
        }

        /**
         * 推送至MobClass
         */
        @JavascriptInterface
        public void push2Mobclass(String url, String title, String fileExt) {
            MobClass.push(SystemWebActivity.this, url, title, fileExt, true);
        }

        /**
         * 请求蓝牙手写板
         * @param flagId 请求的标识ID
         */
        @JavascriptInterface
        public void reqBlueToothPen(String flagId){
            mFlagId = flagId;
            Intent intent = new Intent(SystemWebActivity.this, MainPenActivity.class);
            startActivityForResult(intent,REQUEST_BLUETOOTHPEN);
        }

        /**
         * 行为记录统计
         */
        @JavascriptInterface
        public void eduyunAnalytics(final String[] params){
            String action=params[0];
            AnalyticsInfo info=new AnalyticsInfo();
            if(TextUtils.equals(action,"CompleteDailyExcercise")){//完成每日练功事件
                info.putObject("DailyExcersice", params[1]);
                AnalyticsManager.track("CompleteDailyExcercise", info);
            }else if(TextUtils.equals(action,"PublishWork")){//发布作业事件
                info.putObject("activityWork", params[1]);
                info.put("context_parent", params[2]);
                AnalyticsManager.track("PublishWork", info);
            }else if(TextUtils.equals(action,"PublishFeed")){//发表feed事件
                info.putObject("Feed", params[1]);
                info.put("context_team", params[2]);
                info.put("msgType", params[3]);
                AnalyticsManager.track("PublishFeed", info);
            }else if(TextUtils.equals(action,"SendNotice")){//发布通知事件
                info.putObject("Notice", params[1]);
                info.put("noteType", params[2]);
                AnalyticsManager.track("SendMsg", info);
            }else if(TextUtils.equals(action,"NoticeRemind")){//发送提醒事件
                info.putObject("group", params[1]);
                info.put("context_parent", params[2]);
                AnalyticsManager.track("SendgroupMsg", info);
            }else if(TextUtils.equals(action,"ReceiveNotice")){
                info.putObject("Notice", params[1]);
                AnalyticsManager.track("ReceiveNotice", info);
            }else if(TextUtils.equals(action,"CreateCheckIn")){
                info.putObject("checkins", params[1]);
                info.put("CheckInType", params[2]);
                AnalyticsManager.track("CreateCheckIn", info);
            }else if(TextUtils.equals(action,"CheckIn")){
                info.putObject("checkins", params[1]);
                AnalyticsManager.track("CheckIn", info);
            }else if(TextUtils.equals(action,"CommonTransfer")){//通用的记录接口
                String paramsStr = params[2];
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(paramsStr).getAsJsonObject();  //json字符串转换成json对象
                Set<String> set = obj.keySet();
                info.putCommentObject();
                for(String key : set){
                    String valueStr = obj.get(key).getAsString();
                    info.put(key, valueStr);
                }
                AnalyticsManager.track(params[1], info);
            }
        }

        /**
         *  扫描二维码
         */
        @JavascriptInterface
        public void scanQRCode(int needResult){
            if (needResult == 0) {
                CaptureZbarActivity.show(SystemWebActivity.this);
            } else
                CaptureZbarActivity.showForResult(SystemWebActivity.this, REQUEST_FOR_QRCODE);
        }

        /**
         *  获取当前Wifi ssid
         */
        @JavascriptInterface
        public void getConnectedWifiInfo(){
            // On API 28+ the Wi-Fi permissions are asked first. With location services off the
            // location flow runs with type 3 and ends in getWifiInfo(true). API 27 uses the active
            // network's info, and older versions WifiManager.
            WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionsUtil.request((FragmentActivity) getActivity(), new PermissionsUtil.RequestListener() {
                                    @Override
                                    public void onResult(boolean granted) {
                                        if (granted) {
                                            if(isLocServiceEnable(getActivity())) {
                                                getWifiInfo(true);
                                            } else {
                                                locationOperateType = 3;
                                                doLocationNext();
                                            }
                                        } else {
                                            ToastUtil.showToast("权限被拒绝，9.0系统无法获取SSID！");
                                        }
                                    }
                                },
                                PermissionsUtil.PERMISSIONS_WIFI_INFO);
                    }
                });


            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                runOnUiThread(() -> getWifiInfo(false));
            } else {
                runOnUiThread(() -> getWifiInfo(true));
            }
        }

        /**
         * True when either the GPS or the network provider is on.
         */
        public boolean isLocServiceEnable(Context context){
            LocationManager locationManager
                    = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gps || network;
        }

        @JavascriptInterface
        public String getSurroundingWifiInfo() {
            return "";
        }

        /**
         * 打开WIFI设置界面
         */
        @JavascriptInterface
        public void gotoWifiSettings(){
            Intent settingWIFI = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(settingWIFI);
        }

        /**
         * True only when Wi-Fi is enabled and the Wi-Fi network is connected.
         */
        @JavascriptInterface
        public boolean getWifiConnectedStatus() {
            Context context = getApplicationContext();
            if (context == null) {
                throw new NullPointerException("Global context is null");
            }
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            boolean wifiStatus = false;
            if (wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                wifiStatus = mWifi.isConnected();
            }

            return wifiStatus;
        }

        /**
         * 获取定位
         */
        @JavascriptInterface
        public void getGeolocation() {
            locationOperateType = 1;
            doLocationNext();
        }

        @JavascriptInterface
        public void getAmapGeolocation() {
            locationOperateType = 2;
            doLocationNext();
        }

        /**
         * 清除h5缓存
         */
        @JavascriptInterface
        public void clearCache() {
            // WebView clearing runs on the UI thread. The cache folder and the two WebView
            // databases are deleted on a new thread.
            runOnUiThread(() -> {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.clearFormData();
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtil.deleteFile(mWebView.getContext().getCacheDir().getAbsolutePath());
                    mWebView.getContext().deleteDatabase("webview.db");
                    mWebView.getContext().deleteDatabase("webviewCache.db");

                }
            }).start();
        }
        /**
         * Hands a non-empty URL to any app that views it.
         */
        @JavascriptInterface
        public void openUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            }
        }

        @JavascriptInterface
        public String launchApp(String jsonParam) {
            try{
            if (TextUtils.isEmpty(jsonParam)) {
                JSONObject result = new JSONObject();
                result.putOpt("errorType", 2);
                result.putOpt("errorInfo:", jsonParam);
                return result.toString();
            }

                JSONObject jsonObject = new JSONObject(jsonParam);
                String packageName = jsonObject.optString("packageName");
                String className = jsonObject.optString("className");
                String actionName = jsonObject.optString("actionName");
                String scheme = jsonObject.optString("scheme");
                String data = jsonObject.optString("data");

                try {
                    Intent intent = null;
                    //依次按包名、action、scheme启动
                    if (!TextUtils.isEmpty(packageName)) {
                        if (!TextUtils.isEmpty(className)) {
                            intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName componentName = new ComponentName(packageName, className);
                            intent.setComponent(componentName);
                        } else {
                            intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    } else if (!TextUtils.isEmpty(actionName)) {
                        intent = new Intent(actionName);
                    } else if (!TextUtils.isEmpty(scheme)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
                    }

                    if (intent != null) {
                        if (!TextUtils.isEmpty(data)) {
                            intent.putExtra("data",data);
                        }
                        getActivity().startActivity(intent);
                    }
                    return "{\"errorType\":0,\"errorInfo\":\"xxx\"}";

                } catch (Exception e) {
                    e.printStackTrace();
                    JSONObject result = new JSONObject();
                    result.putOpt("errorType", 1);
                    result.putOpt("errorInfo:", e.toString());
                    return result.toString();


                }

    } catch (JSONException e) {

        e.printStackTrace();
    }
            return "{\"errorType\":3,\"errorInfo\":\"xxx\"}";
        }

         /**唤起系统选择文件*/
        @JavascriptInterface
        public void chooseFileUpload(int fileType,int is2NetDisk,int fileLocation,long fileSize,int IsMuti,int isShowProgtessTips,long maxDurationTime){
            // Packs the arguments into an UploadBean and forwards them. isNewUpdateMethod is set
            // to false afterwards, so the value the result handlers see marks this older entry
            // point.
            UploadBean uploadBean = new UploadBean();
            uploadBean.setFileType(fileType);
            uploadBean.setIs2NetDisk(is2NetDisk);
            uploadBean.setFileLocation(fileLocation);
            uploadBean.setFileSize(fileSize);
            uploadBean.setIsMuti(IsMuti);
            uploadBean.setIsShowProgtessTips(isShowProgtessTips);
            uploadBean.setMaxDurationTime(maxDurationTime);
            String objStr = new Gson().toJson(uploadBean);  //调用另外的方法
            chooseFileUploadNew(objStr);
            isNewUpdateMethod = false;
        }

        /**
         * 唤起系统选择文件
         * @param objStr uploadBean转换成的json串
         */
        @JavascriptInterface
        public void chooseFileUploadNew(String objStr){
            // "undefined" is what a page passes when it has no value, and is ignored like empty
            // text.
            if(!TextUtils.isEmpty(objStr) && !"undefined".equals(objStr)){
                try{
                    // All upload settings are stored here and read when the picker returns.
                    isNewUpdateMethod = true;
                    UploadBean uploadBean = new Gson().fromJson(objStr,UploadBean.class);  //将json串转换成UploadBean类样式
                    if(uploadBean != null){
                        fileLoaction = uploadBean.getFileLocation();
                        isShowingTips = uploadBean.getIsShowProgtessTips();
                        uploadFileType = uploadBean.getFileType();
                        isToNetDisk = uploadBean.getIs2NetDisk()  ;
                        appFolder = uploadBean.getAppFolder();
                        // Locations above 1 become 1: 3 is stored as 1.
                        if(fileLoaction > 1){
                            fileLoaction = 1;
                        }
                        // IsMuti is the picker limit; 0 or less becomes 9 for the image, video and
                        // file pickers.
                        int  maxCount = uploadBean.getIsMuti();
                        long maxSize =  uploadBean.getFileSize();
                        long mDurationLimit = uploadBean.getMaxDurationTime();
                        switch (uploadBean.getFileType()){
                            case 0:
                                //图片
                                Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
                                if(maxCount <= 0){
                                    maxCount = 9;
                                }
                                intent.putExtra("max_count",maxCount);
                                intent.putExtra("come_from", "from_webview");
                                intent.putExtra("maxFileLength",maxSize);
                                startActivityForResult(intent,REQUEST_PIC_UPLOAD_CODE);
                                break;
                            case 1:
                                // 视频
                                Intent videoIntent = new Intent(getActivity(), VideoChooseActivity.class);
                                if(maxCount <= 0){
                                    maxCount = 9;
                                }
                                videoIntent.putExtra("mLimit", maxCount);
                                videoIntent.putExtra("come_from","from_webview");
                                videoIntent.putExtra("maxLength",mDurationLimit);
                                videoIntent.putExtra("maxSize",uploadBean.getFileSize());
                                videoIntent.setAction("net.cylalix.app.eyu.ACTION_VIDEO_PICK");
                                startActivityForResult(videoIntent, REQUEST_VIDEO_UPLOAD_CODE);
                                break;
                            case 2:
                                Intent recordAudioIntent = new Intent(getActivity(), AudioRecordActivityV6.class);
                                recordAudioIntent.putExtra("mLimit", 1);
                                recordAudioIntent.putExtra("come_from","from_webview");
                                // Milliseconds to whole seconds: 30000 gives 30.
                                recordAudioIntent.putExtra("maxRecordTime",(int)mDurationLimit / 1000);
                                recordAudioIntent.putExtra("isCanSelectAudio",true);
                                startActivityForResult(recordAudioIntent, REQUEST_MP3_UPLOAD_CODE);
                                break;
                            case 3:
                                if(maxCount <= 0){
                                    maxCount = 9;
                                }
                                FileManageActivityV6.launchForResult(SystemWebActivity.this,maxCount,maxSize,"0",REQUEST_FILE_UPLOAD_CODE);
                                break;
                            case 4:
                                boolean isCanSelectAudio = uploadBean.isCanSelectAudio();
                                String contentUrl = uploadBean.getContentUrl();
                                Intent recordAudioForContentIntent = new Intent(getActivity(), AudioRecordActivityV6.class);
                                recordAudioForContentIntent.putExtra("maxRecordTime",(int)mDurationLimit / 1000);
                                recordAudioForContentIntent.putExtra("isCanSelectAudio",isCanSelectAudio);
                                recordAudioForContentIntent.putExtra("contentUrl",contentUrl);
                                startActivityForResult(recordAudioForContentIntent, REQUEST_MP3_UPLOAD_CODE);
                                break;
                            case 5:
                                // maxCount goes to the mixed picker unchanged, with no 9 default.
                                chooseVideoOrImg(maxCount);
                                break;
                            case 6:
                                // Types 6 and 7 ask for permissions first and come back under 153
                                // and 152, which upload the result.
                                takePicture(SystemWebActivity.this,REQUEST_CODE_TAKE_PICTURE);
                                break;
                            case 7:
                                recordVideo(SystemWebActivity.this, mDurationLimit, REQUEST_CODE_RECORD_VIDEO);
                                break;
                            case 8://相机
                                // Type 8 opens the camera, or asks with SHOTING_VIDEO_OR_IMAGE,
                                // whose success opens it with the same code.
                                boolean isHavePermisson = checkVideoPermissions();
                                if(isHavePermisson){
                                    Intent intentMTA = new Intent(SystemWebActivity.this, CameraActivity.class);
                                    intentMTA.putExtra("forResult",true);
                                    startActivityForResult(intentMTA, SHOTING_VIDEO_OR_IMAGE);
                                }else{
                                    checkPermissions(SHOTING_VIDEO_OR_IMAGE, PermissionsUtil.PERMISSIONS_RECORD_VIDEO);
                                }
                                break;
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        @JavascriptInterface
        public void toFeedBack() {
            Intent intent = new Intent(SystemWebActivity.this, FeedbackActivity.class);
            startActivity(intent);
        }

        /**
         * 人脸采集
         * @param type 回调类型
         */
        @JavascriptInterface
        public void faceCollect(int type) {
            // The type is stored before capture starts; the result branch in onActivityResult
            // reads it.
            faceCallbackType = type;
            initLib();
            APIService.getInstance().
                    init(getApplicationContext());
            APIService.getInstance().setGroupId(
                    Config.groupID
            );
            APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken result){
                    Log.i("wtf","AccessToken->" + result.getAccessToken());
                }

                @Override
                public void onError(FaceError error) {
                    Log.e("xx", "AccessTokenError:" + error);
                    error.printStackTrace();
                }
            }, getApplicationContext(), "", "");
            // The detection screen starts on the UI thread after the SDK and service are set up.
            runOnUiThread(()->FaceDetectActivity.launch(SystemWebActivity.this));
        }

        /**
         * 发送自定义消息
         * //jsonString 为数组 [{"peer" :"" , "type": ""}]，type 为 1 时单聊，否则群聊；data 为消息内容
         */
        @JavascriptInterface
        public void sendCustomMessage(String jsonString, String data) {
            // Each array entry names a peer and a type: 1 sends to a C2C conversation, any other
            // value to a group. Each gets the same data bytes, and send results are ignored.
            try {
                if (EmptyUtils.isNotEmpty(jsonString)) {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    if (EmptyUtils.isNotEmpty(jsonArray)) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String peer = object.optString("peer");
                            int type = object.optInt("type");
                            TIMConversation conversation = TIMManager.getInstance().getConversation(type == 1 ? TIMConversationType.C2C : TIMConversationType.Group, peer);
                            TIMMessage message = new TIMMessage();
                            TIMCustomElem customElem = new TIMCustomElem();
                            customElem.setData(data.getBytes());
                            message.addElement(customElem);
                            MessageSenderUtils.getInstance().sendMessage(conversation, message, new MessageSenderUtils.SendMessageCallBack() {
                                @Override
                                public void onSuccess(TIMMessage msg) {

                                }

                                @Override
                                public void onFail(int code, String desc) {

                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取群成员
         *
         * @param groupId 群ID
         */
        @JavascriptInterface
        public void getGroupMember(String groupId) {
            // Members are sent as a JSON array, "[]" when there are none.
            MessageCustomEvent.getGroupMembers(groupId, contacts -> {
                String contactJson = "[]";
                if (EmptyUtils.isNotEmpty(contacts)) {
                    contactJson = MGson.newGson().toJson(contacts);
                }
                String rContactsData = contactJson;
                runOnUiThread(() -> {
                    // 作为转义后的 JS 字符串字面量传入
                    mWebView.evaluateJavascript("javascript:mothed.getGroupMemberCallBack(" + JSONObject.quote(rContactsData) + ")", s -> Log.e("", s));
                });
            });
        }

        /**
         * Opens the contact chooser on the UI thread; discuss is passed on.
         */
        @JavascriptInterface
        public void openRecentlyContacts(boolean discuss) {
            runOnUiThread(() -> ChooseContactActivity.launchForResult(SystemWebActivity.this, true, discuss));
        }

        /**
         * Marking screen, mode 1, for one question of one student.
         */
        @JavascriptInterface
        public void getByAnswerSheetItemIdWeb(String examId, String answerSheetItemId, String personId, String qNum) {
            int type = 1;
            Intent intent = new Intent(SystemWebActivity.this, NativeCorrectionActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("examId", examId);
            intent.putExtra("answerSheetItemId", answerSheetItemId);
            intent.putExtra("personId", personId);
            intent.putExtra("questionNumber", qNum);
            startActivity(intent);
        }

        /**
         * 人人面版阅卷
         *
         * @param examId           考试id
         * @param answerSheetItemId 考试试题id
         * @param personId         学生id
         * @param personName       学生姓名
         * @param sheetId          答题卡id
         */
        @JavascriptInterface
        public void getByPerson(String examId, String answerSheetItemId, String personId, String personName, String sheetId) {
            // Marking screen, mode 2, for one student's answer sheet.
            Intent intent = new Intent(SystemWebActivity.this, NativeCorrectionActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("examId", examId);
            intent.putExtra("answerSheetItemId", answerSheetItemId);
            intent.putExtra("personId", personId);
            intent.putExtra("personName", personName);
            intent.putExtra("sheetId", sheetId);
            startActivity(intent);
        }

        /**
         * 题库分页批阅
         *
         * @param examId              试卷ID
         * @param answerSheetItemId   题目ID
         * @param personId            学生ID
         * @param qNum                序号
         */
        @JavascriptInterface
        public void getByAnswerSheetItemId(String examId, String answerSheetItemId, String personId, String qNum) {
            // Marking screen, mode 3, for one question by page.
            Intent intent = new Intent(SystemWebActivity.this, NativeCorrectionActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("examId", examId);
            intent.putExtra("answerSheetItemId", answerSheetItemId);
            intent.putExtra("personId", personId);
            intent.putExtra("questionNumber", qNum);
            startActivity(intent);
        }

        //h5调用原生画图组件
        @JavascriptInterface
        public void callNativePaint(String jsonData) {
            // The painter's result comes back under REQUEST_MARK_REFRESH and reaches
            // paintCompleted.
            Intent intent = new Intent(SystemWebActivity.this, NativeMarkActivity.class);
            intent.putExtra("param", jsonData);
            startActivityForResult(intent, REQUEST_MARK_REFRESH);

        }
    }
}
