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

public class SystemWebActivity extends BaseActivity implements DownloadListener {
    private static final String TAG = SystemWebActivity.class.getSimpleName();

    private static final int WORK_LIST_REFRESH = 14;
    private static final int REQUEST_MARK_REFRESH = 22;
    private static final int CHOOSE_VIDEO_OR_IMAGE = 21;
    private static final int CROP_FROM_IMAGE = 10;
    private static final int HOMEWORK_TYPE_FOR_AUDIO = 6;
    private static final int HOMEWORK_TYPE_FOR_PIC = 5;
    private static final int HOMEWORK_TYPE_FOR_VIDEO = 7;
    private static final int MAX_LENGTH = 14;
    public static final int MSG_INIT_UI = 1;
    public static final int MSG_OPEN_TEST_URL = 0;
    private static final int PICK_FROM_CAMERA_QR = 15;
    private static final int PICK_FROM_FILE = 1003;
    private static final int PICK_FROM_GALLARY = 8;
    private static final int RECORDVOICE = 17;
    private static final int REQUEST_ADD_MUSIC_CODE = 1002;
    private static final int REQUEST_ADD_VIDEO_CODE = 1001;
    private static final int REQUEST_BLUETOOTHPEN = 19;
    public static final int REQUEST_CAMERA_RESULT_CODE = 7778;
    private static final int REQUEST_CODE_DETECT_FACE = 666;
    private static final int REQUEST_CODE_RECORD_VIDEO = 152;
    private static final int REQUEST_CODE_TAKE_PICTURE = 153;
    private static final int REQUEST_FILE_UPLOAD_CODE = 1008;
    private static final int REQUEST_FOR_QRCODE = 1004;
    private static final int REQUEST_GALLERY_FORJS = 4;
    private static final int REQUEST_MP3_UPLOAD_CODE = 1007;
    private static final int REQUEST_PIC_UPLOAD_CODE = 1005;
    private static final int REQUEST_VIDEO_UPLOAD_CODE = 1006;
    private static final int SHOTING_VIDEO_OR_IMAGE = 20;
    private static final int TAKE_CHOOSE_VIDEO = 18;
    private static final int TAKE_PHOTO_SHOTING = 16;
    /**
     * This list is static, so it is shared by every instance and outlives any single activity.
     */
    public static ArrayList<ChooseItemBean> chooseItemBeanList = new ArrayList<>();
    ActivitySystemWebBinding binding;
    private JyUser mJyUser;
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
    private boolean needTicket = true;
    public static final int REQUEST_CAMERA_CODE = 7777;
    public static final int REQUEST_LOCATION_CODE = 8888;
    public static final int REQUEST_OPEN_GPS_CODE = 8889;
    private String msgId;
    private String otherId;
    private String rangelevel;
    private String lasturl;
    private String appFolder;
    private H5UploadHelper h5UploadHelper;
    private List<String> imagelist;
    boolean isNewUpdateMethod;
    int isShowingTips;
    private final int mUrlStartNum = 0;
    private boolean sysGoback = true;
    private boolean payFinish = false;
    private boolean mIsExciting = false;
    private boolean isAdvertisingActivity = false;
    private File mTempImageFile;
    private ResourcesBean resourceInfo;
    private int uploadFileType;
    private ValueCallback<Uri[]> mUriValueCallbacks = null;
    RecordDialog recordDialog = null;
    private int locationOperateType = 0;

    String AUDIO_PATH_NAME = "";

    private String mTitleName;

    private static final int FILECHOOSER_RESULTCODE = 2;
    private static final int REQUEST_GALLERY_LIBRARY = 3;
    private static final int SEND_RANGE_TEACHER = 11;
    private static final int SEND_RANGE_MANAGER = 12;
    private static final int SEND_RANGE_CITY_MANAGER = 13;
    private static final int PICK_FROM_CAMERA = 9;
    private boolean isNewWebwiew = true;
    private File tempFile = null;
    int isToNetDisk;
    int fileLoaction;

    private HashMap<String, String> mTitleMap = new HashMap<String, String>();
    private ProgressBar mPageLoadingProgressBar = null;

    private boolean mCanReturn = true;

    private int extra_type = 0;
    private long maxLength = 0L;
    private String mFlagId = "";
    private boolean bCrop = false;
    private JInterface jslistener = null;
    private int faceCallbackType = 0;
    MediaRecorder recorder = null;
    MediaPlayer player = null;
    boolean flag = false;

    private ArrayList<Grade> mAllGradeList = new ArrayList<>();
    private ArrayList<Grade> mGradeList = new ArrayList<>();
    private ArrayList<ArrayList<GradeInfo>> mGradeInfoList = new ArrayList<>();
    private ArrayList<GradeInfo> mSelectGradeList = new ArrayList<>();
    private ArrayList<ContactSelectedBean> mDisplayList = new ArrayList<>();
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

    MessageDialogUtils.OnClickListener2 listenerShowCustom = new MessageDialogUtils.OnClickListener2() {
        @Override
        public void confirm() {
            // Both buttons call the page's global mothed object with an empty string, so the page
            // must define onConfirm and onCancel.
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

    public Comparator<Grade> comparator = new Comparator<Grade>() {
        @Override
        public int compare(Grade lhs, Grade rhs) {
            // Grades are compared as integers, so "10" sorts after "9". A null or non-numeric
            // grade throws NumberFormatException.
            int lhsGrade = Integer.parseInt(lhs.getGrade());
            int rhsGrade = Integer.parseInt(rhs.getGrade());
            return lhsGrade > rhsGrade ? 1 : lhsGrade == rhsGrade ? 0 : -1;
        }
    };

    public Comparator<GradeInfo> comparatorClass = new Comparator<GradeInfo>() {
        @Override
        public int compare(GradeInfo lhs, GradeInfo rhs) {
            int ret = 0;
            String lhsClass = lhs.getGradeClass();
            String rhsClass = rhs.getGradeClass();
            // If either class name is null, the two items compare as equal.
            if (lhsClass != null && rhsClass != null) {
                ret = lhsClass.compareTo(rhsClass);
            }
            return ret;
        }
    };


    /**
     * When isUserssion is set, the stored session id is appended as u. "a?x=1" becomes
     * "a?x=1&u=<id>", and "a" becomes "a?u=<id>".
     */
    public static void launchSelf(Context ctx, String msUrl, String tilte, boolean isShowTitle, boolean isUserssion, boolean showShare) {
        if (isUserssion) {
            String usessionid = "";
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
        // NEW_TASK lets this overload start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", msUrl);
        intent.putExtra("showTitle", isShowTitle);
        // A fixed title means page titles never replace the title bar text.
        intent.putExtra("isChangelessTitle", true);
        intent.putExtra("showShare", showShare);
        intent.putExtra("needTicket", false);
        if (!TextUtils.isEmpty(tilte)) {
            intent.putExtra("title", tilte);
        }
        ctx.startActivity(intent);
    }

    public static void launchSelf(Context ctx, String msUrl, String tilte, boolean isShowTitle, boolean isUserssion) {
        launchSelf(ctx, msUrl, tilte, isShowTitle, isUserssion, false);
    }

    /**
     * No NEW_TASK flag is added here, so ctx is expected to be an activity.
     */
    public static void launchSelf(Context ctx, String url, boolean isVerifySession) {
        Intent intent = new Intent(ctx, SystemWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isVerifySession", isVerifySession);
        intent.putExtra("needTicket", false);
        ctx.startActivity(intent);
    }

    public static void launchSelf(Context ctx, String url) {
        launchSelf(ctx, url, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The window flag is wrapped in a try block so that a failure here does not stop the
        // activity from starting.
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

        binding = DataBindingUtil.setContentView(this, R.layout.activity_system_web);
        mWebViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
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

                    if (url.startsWith("http") || url.startsWith("https")) {
                        // Article pages open in the native article screen instead of the WebView.
                        // If the link has no platformcode, the current user's code is used.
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
                            // Titles recorded per URL in onReceivedTitle are shown again when the
                            // page navigates back to that URL. This is skipped when the title is
                            // fixed by the caller.
                            if (!isChangelessTitle && mTitleMap.containsKey(url)) {
                                String title = mTitleMap.get(url);
                                if (!TextUtils.isEmpty(title))
                                    binding.title.setText(title);
                                else
                                    binding.title.setText("");
                            }

                            if (url.contains("isShowShareBtn=true")) {
                                binding.rightBtn.setVisibility(View.VISIBLE);
                            } else {
                                binding.rightBtn.setVisibility(View.GONE);
                            }
                            // onPageStarted clears lasturl, so a second request for the same URL
                            // is dropped only until the next page starts loading.
                            if (lasturl.equals(url)) {
                                result = true;
                            } else {
                                lasturl = url;
                            }
                        }

                    } else if (mJyUser.getSchemeUrlPass(url)) {
                        System.out.println("" + mJyUser.getSchemeUrlPass(url));

                    } else {
                        result = true;
                    }
                }
                return result;

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {

                // A certificate error cancels the load instead of proceeding, and the loading
                // dialog is closed so it does not stay on screen.
                sslErrorHandler.cancel();
                dismissdialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissdialog();
                // The close button appears only when there is history to go back through.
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
                // The custom network error view is shown only when the device is offline. The next
                // onPageStarted hides it again.
                if (!NetWorkUtil.isAvailable(getApplicationContext())) {
                    binding.netErrorView.show();
                }
            }

        };
        mWebChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

                if (EmptyUtils.isEmpty(mTitleName)) {
                    onAnalytics(0, title);
                }

                if (!isChangelessTitle) {
                    if (!TextUtils.isEmpty(title)) {
                        mTitleMap.put(view.getUrl(), title);
                    }
                    // Long titles are cut to MAX_LENGTH characters plus "...". A 20-character
                    // title shows its first 14 characters followed by "...".
                    if (title != null && title.length() > MAX_LENGTH) {
                        binding.title.setText(title.subSequence(0, MAX_LENGTH) + "...");
                    } else {
                        binding.title.setText(title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, final android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("HKX", "openFileChooser----> acceptType = " + fileChooserParams.getAcceptTypes());
                // The callback is kept until a picker returns. Returning true below tells the
                // WebView that this activity now owns the callback and will answer it.
                mUriValueCallbacks = valueCallback;
                isNewWebwiew = true;
                // Multiple selection is marked only for MODE_OPEN_MULTIPLE. The generic file
                // picker below is then started with request code PICK_FROM_CAMERA instead of 1.
                if (android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE != fileChooserParams.getMode()) {
                    isNewWebwiew = false;
                }
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only the first accept type chooses the picker. The length check keeps an empty
                // accept list from indexing past the end and sends it to the generic file picker.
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
                    FileManageActivity.launchForResult(getActivity(), isNewWebwiew ? PICK_FROM_CAMERA : 1, "0");

                }
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The Bugly JavaScript monitor is attached again on every progress update, so each
                // newly loaded page is covered.
                CrashReport.setJavascriptMonitor(SystemWebActivity.this.webView, true);
                mPageLoadingProgressBar.setProgress(newProgress);
                // The bar stays visible until progress reaches 100.
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }

            }

        };

        // Registration happens before the WebView is built, so events posted while the page sets
        // up are received.
        EventBus.getDefault().register(this);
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
        // mWebView must be assigned before any page loads, because the clients above and the Bugly
        // bridge all read it.
        mWebView = mAgentWeb.getWebCreator().getWebView();
        // Both calls run after mWebView is set because they depend on it.
        initBtnListenser();
        initPage();

    }

    private void doNextOp() {
        // The activity may already be finishing by the time this runs, and then no UI work is
        // done.
        if (isFinishing()) {
            return;
        }
        changeUI();
        if (mIsExciting) {
            // When mIsExciting is set, the intent must carry a non-null "excitingActivity" extra,
            // or the following lines throw.
            excitingActivity = (ExcitingActivity) getIntent().getSerializableExtra("excitingActivity");
            mAppTeachDetail = new AppTeachDetail();
            mAppTeachDetail.setTitle(excitingActivity.getTitle());
            mAppTeachDetail.setContent(excitingActivity.getContent());
            mAppTeachDetail.setNewsUrl(excitingActivity.getUrl());
        }
        Map<String, String> maps = NetUtil.URLRequest(msUrl);
        // Boolean.parseBoolean accepts only "true", ignoring case. Any other value, or a missing
        // parameter, hides the button.
        if (maps.containsKey("showoperatebtn") && Boolean.parseBoolean(maps.get("showoperatebtn"))) {
            binding.operateBtn.setVisibility(View.VISIBLE);
        } else {
            binding.operateBtn.setVisibility(View.GONE);
        }

        // This is a plain substring test on the whole URL, so the text can appear anywhere in the
        // URL, not only in the query.
        if (msUrl.contains("sysGoback=false")) {
            sysGoback = false;
        }

        // Orientation is requested before the web view is initialised.
        if (isCanbeAutoLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        initwebView();
    }

}
