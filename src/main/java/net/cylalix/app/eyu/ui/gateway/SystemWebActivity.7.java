package net.cylalix.app.eyu.ui.gateway;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.databinding.ActivitySystemWebBinding;
import net.cylalix.app.eyu.entity.AppTeachDetail;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.module.api.converter.HeaderInterceptor;
import net.cylalix.app.eyu.tim.timApp.ui.C2CChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.SSoundActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesImagePraiseActivity;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivityV6;
import net.cylalix.app.eyu.ui.imagepreview.GraffitiImagePreviewActivity;
import net.cylalix.app.eyu.ui.loacl.media.audio.AudioRecordActivityV6;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoRecordActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.register.utils.ClickUtils;
import net.cylalix.app.eyu.ui.resource_module.ResourcesDetailDefaultActivity;
import net.cylalix.app.eyu.ui.spatial.view.SpatialImagePreviewActivity;
import net.cylalix.app.eyu.ui.work.WorkExtraUtil;
import net.cylalix.app.eyu.util.NetUtil;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.ActionSheet;
import net.cylalix.app.eyu.widget.ActionSheet.ActionItem;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener {

    AppTeachDetail mAppTeachDetail;
    AgentWeb mAgentWeb;
    ActivitySystemWebBinding binding;
    private boolean isShowTitle;
    private boolean mCanReturn = true;
    private String mFlagId;// 用于拍照js
    private boolean bCrop;
    private boolean payFinish = false;
    private ResourcesBean resourceInfo;
    private JyUser mJyUser;
    private WebView mWebView;

    int fileLoaction;           //上传图片、语音的地方  1 百度私有云  0 本地
    int isToNetDisk;            //文件上传是不是要存百度私有云   0不要存  1 要存

    private int extra_type;        //文件上传类型，5 图片  6 语音

    int isShowingTips;          //是否需要弹提示  0 不显示  1 显示

    private int uploadFileType;          //文件上传类型  0 图片  2 语音

    private long maxLength;//限制图片最大上传大小
    private String rangelevel;//可见范围
    private String msUrl;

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
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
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
        binding.netErrorView.setOnRefreshListener(() -> {
            mAgentWeb.getUrlLoader().reload();
        });
    }


    /**
     * 供H5调用的JS接口
     */
    private class JInterface {
        public String recordCallback = "";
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

        @JavascriptInterface
        public void thirdLoginSuccess(String ticket) {
            Intent intent = new Intent();
            intent.putExtra("ticket", ticket);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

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
            dismissdialog();
        }

        @JavascriptInterface
        public void isShowShareBtn(boolean isShowShareBtn) {
            if(isShowShareBtn){
                binding.rightBtn.setVisibility(View.VISIBLE);
            }else{
                binding.rightBtn.setVisibility(View.GONE);
            }
        }

        @JavascriptInterface
        public void isShowTitle(boolean iShow) {
            if(iShow){
                binding.titleBar.setVisibility(View.VISIBLE);
            }else{
                binding.titleBar.setVisibility(View.GONE);
            }
        }

        @JavascriptInterface
        public void showToast(String toast) {
            ToastUtil.showToast(toast);
        }

        @JavascriptInterface
        public void returnAppwithRefresh(final String refreshWeb, final String jsMethod) {

            Bundle bundle = new Bundle();
            bundle.putString("refreshWeb", refreshWeb);
            bundle.putString("jsMethod", jsMethod);
            EventBus.getDefault().post(bundle);
            finishThisPage();
        }


        @JavascriptInterface
        public void showReturnBtn() {
            payFinish = true;
            mWebView.clearHistory();
            binding.leftBtn.setVisibility(View.VISIBLE);
        }


        /**
         * 拍照
         *
         * @param FlagId
         * @param useCrop
         */
        @JavascriptInterface
        public void sysCapture(String FlagId, boolean useCrop) {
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
            mFlagId = FlagId;
            openJSCustomGallery(Integer.valueOf(Limit));
        }

        @JavascriptInterface
        public String getUserInfo() {
            if (mJyUser == null) {
                mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
            }
            Gson gson = new Gson();
            String userInfo = gson.toJson(mJyUser, JyUser.class);
            return userInfo;
        }

        @JavascriptInterface
        public void getUserInfoStr() {
            String jsx = "javascript:mothed.setUserInfoStr('" + mJyUser.getOrgString() + "')";
            runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
        }

        @JavascriptInterface
        public void loadresourse(String resId) {
            getResDetail(null, resId);
        }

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

        @JavascriptInterface
        public void loadRangeChoose(String messageCode, String json) {
            rangelevel = messageCode;
            getRangeJsonString(messageCode, json);
        }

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

            startActivityForResult(intent, 1005);
        }

        @JavascriptInterface
        public void postCatchedException(String requrl, String reqparams, String errorinfo) {
            BaseActivity.reportError4log(requrl, reqparams, errorinfo);
        }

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

        @JavascriptInterface
        public void chooseFile(final int limit, final long maxSize) {

            FileManageActivityV6.launchForResult(SystemWebActivity.this, limit, maxSize, "0", 1003);
        }

        @JavascriptInterface
        public String getAccessToken(String apiName) {
            String token = HeaderInterceptor.getOpenapigatewayToken(apiName);
            return token;
        }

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
            startActivityForResult(intent, 1007);
        }

        @JavascriptInterface
        public void uploadVoiceV6(int maxRecordTime) {
            uploadVoiceV6(maxRecordTime, false);
        }

        @JavascriptInterface
        public void uploadVoiceV6(int maxRecordTime, boolean isCanSelectAudio) {
            AudioRecordActivityV6.enter(SystemWebActivity.this, maxRecordTime, isCanSelectAudio);
        }

        @JavascriptInterface
        public void uploadLocalVoice() {
            extra_type = 6;
            UploadAudioFrequencyActivity.launchSelf(SystemWebActivity.this);
        }

        @JavascriptInterface
        public void uploadVideo(long maxtime) {
            chooseFileUpload(1, 0, 1, 0L, 1, 0, maxtime);
        }

        @JavascriptInterface
        public void shareToApp(int type, String title, String content, String articleUrl, String imgUrl) {
            shareUrl(getActivity(), title, content, articleUrl, imgUrl, true);
        }

        @JavascriptInterface
        public void shareImageToApp(String content, String articleUrl, String imgUrl) {

        }

        @JavascriptInterface
        public void updateusessionid() {
            rePostUserSession();
        }

        @JavascriptInterface
        public String getUsessionid() {
            String usessionid = EyuPreference.I().getString("usessionid", "");
            return usessionid;
        }


        @JavascriptInterface
        public void uploadwork(String workid, String tips, String extTypes) {
        }


        @JavascriptInterface
        public void uploadwork(String workid) {
        }
    }

}
