package net.cylalix.app.eyu.ui.gateway;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.just.agentweb.AgentWeb;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.databinding.ActivitySystemWebBinding;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.facedetect.APIService;
import net.cylalix.app.eyu.ui.facedetect.Config;
import net.cylalix.app.eyu.ui.facedetect.OnResultListener;
import net.cylalix.app.eyu.ui.facedetect.module.RegResult;
import net.cylalix.app.eyu.ui.facedetect.parser.FaceError;
import net.cylalix.app.eyu.ui.loacl.media.photo.ImagesVideoChooseActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.ClipboardHelp;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UriHelper;
import net.cylalix.edu.common.util.EmptyUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener{
    private static final String TAG = SystemWebActivity.class.getSimpleName();
    private boolean isNewWebwiew = true;
    private WebView mWebView;
    private JyUser mJyUser;
    private String msUrl;
    private String mTitleName;
    /** js接口类 */
    private JInterface jslistener;

    // ProgressBar
    private ProgressBar mPageLoadingProgressBar = null;
    private boolean mIsExciting = false;
    private boolean isAdvertisingActivity=false;
    private boolean mCanReturn= true;
    private boolean autologin=false;
    private boolean payFinish=false;
    private boolean isChangelessTitle;//是否固定标题
    private boolean isShowTitle;//是否显示标题
    private boolean isVerifySession;//是否再次验证usessionid
    private boolean isSupportZoom;//是否可以放大
    private boolean isBuiltInZoomControls;//是否显示放大缩小工具
    private boolean isLoadWithOverviewMode;//是否是适应屏幕显示模式
    private boolean sysGoback= true;//是否用系统功能进行返回
    private boolean isCanbeAutoLandscape;//是否随屏幕旋转
    private boolean needTicket= true;//是否需要加载ticket
    private boolean isShowShare;//是否显示分享按钮

    private ResourcesBean resourceInfo;
    ActivitySystemWebBinding binding;
    RecordDialog recordDialog=null;
    private String otherId;
    /**=====================初始化============**/
    private void initPage(){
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
        resourceInfo = (ResourcesBean) getIntent().getSerializableExtra("resourceInfo");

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
        doNextOp();

        if (!EmptyUtils.isEmpty(mTitleName)) {
            onAnalytics(0, mTitleName);
        }
    }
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
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
    }

    AgentWeb mAgentWeb;
    private void changeUI(){
        if(isChangelessTitle&& !TextUtils.isEmpty(mTitleName)){
            binding.title.setText(mTitleName);
        }
        if(isShowTitle){
            binding.titleBar.setVisibility(View.VISIBLE);
        }else{
            binding.titleBar.setVisibility(View.GONE);
        }
        if(msUrl.contains("isShowShareBtn=true")){
            binding.rightBtn.setVisibility(View.VISIBLE);
        }else {
            binding.rightBtn.setVisibility(View.GONE);
        }
    }

    private void initwebView() {
        initProgressBar();
        jslistener = new JInterface();
        mAgentWeb.getJsInterfaceHolder().addJavaObject("jslistener", jslistener);
        //需要添加ticket时才加载ticket
        if(needTicket&&mJyUser!=null&&!EmptyUtils.isEmpty(msUrl)&&msUrl.contains(mJyUser.getH5AppUrl()) && mJyUser.isUseContact7()){
            if(!msUrl.contains("usertype")){
                if(msUrl.contains("?")){
                    msUrl += "&usertype="+mJyUser.getSusertype();
                }else{
                    msUrl += "?usertype="+mJyUser.getSusertype();
                }
            }
            msUrl += "&userversion=7.0";
            if(!msUrl.contains("orgaid")){
                msUrl += "&orgaid="+mJyUser.getOrgid();
            }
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
        CrashReport.setJavascriptMonitor(webView, true);

        recordDialog = new RecordDialog(this, R.style.recorddialog);
        recordDialog.setOnFinishListener(new RecordDialog.OnFinishedListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                if (jslistener != null)
                    jslistener.setMicMetaData(audioPath, time);
            }
        });
    }
    private void loadUrl(){
        if(isVerifySession){
            verifySession();
        }else{
            lasturl = msUrl;
            mWebView.loadUrl(msUrl);//地址
            if(EyuApplication.debugMode){
                ClipboardHelp.copy(getApplicationContext(),msUrl);
                ToastUtil.showToast("[Url已复制到剪切板]URL:"+msUrl);
            }
        }
    }
    private String lasturl;

    private void openREQCustomGallery() {
        Intent it = new Intent(this, ImagesSelectorActivity.class);
        if(isNewWebwiew){
            it.putExtra("max_count", 9);
        }else {
            it.putExtra("max_count", 1);
        }

        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, 3);
    }

    private void openJSCustomGallery(int limitcount) {
        Intent it = new Intent(this, ImagesSelectorActivity.class);
        it.putExtra("max_count", limitcount);
        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, 4);
    }
    private void openJSVideoGallery(int limitcount) {
        Intent it = new Intent(this, ImagesVideoChooseActivity.class);
        it.putExtra("max_count", limitcount);
        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, 4);
    }
    private void chooseVideoOrImg(int limitcount){
        Intent it = new Intent(this, ImagesVideoChooseActivity.class);
        it.putExtra("max_count", limitcount);
        it.putExtra("come_from", "from_webview");//webview标识
        startActivityForResult(it, 21);
    }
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
            lasturl = url;
            mWebView.loadUrl(url,null);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果按的是返回按钮
            if (!mCanReturn) {//如果此页面不允许返回
                MainActivity.mInstance.finish();
                Intent intent = new Intent(this, LoginNewActivity.class);//启动登录页
                intent.putExtra("autologin", payFinish);
                startActivity(intent);
                finish();
                return false;
            }
            if (mWebView != null && mWebView.canGoBack()) {//如果webView有上级页面
                if (!sysGoback) {//如果重写了返回事件
                    mWebView.loadUrl("javascript:" + "appGoback()");//通知前端
                    return false;
                }
                mWebView.goBack();  //后退操作
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    return true;
                }
            } else {//如果webView没有上级页面
                finishThisPage();
            }
        }
        return false;
    }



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
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName); //SDK初始化
        setFaceConfig();
    }
    // 设置属性
    private void setFaceConfig() {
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
        final String userId = mJyUser.getLoginPlatformCode() + mJyUser.getPersonid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceReg(file, userId);
            }
        }, 1000);

    }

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
                        Log.d("HKX", "onResult fail");
                        Toast.makeText(getApplicationContext(), "人脸校验不通过,请确认是否已注册", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(FaceError error) {
                error.printStackTrace();
                deleteFace(file);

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
        if(file!=null&&file.exists()){
            file.delete();
        }
    }
}
