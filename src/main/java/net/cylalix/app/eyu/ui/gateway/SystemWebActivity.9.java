package net.cylalix.app.eyu.ui.gateway;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.MobClass;
import com.dtr.zbar.scanqr.CaptureZbarActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.cylalix.analytics.AnalyticsInfo;
import com.cylalix.analytics.AnalyticsManager;
import com.cylalix.bluetoothpen.ui.MainPenActivity;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.UploadBean;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.ui.C2CChatActivity;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.facedetect.APIService;
import net.cylalix.app.eyu.ui.facedetect.Config;
import net.cylalix.app.eyu.ui.facedetect.FaceDetectActivity;
import net.cylalix.app.eyu.ui.facedetect.OnResultListener;
import net.cylalix.app.eyu.ui.facedetect.module.AccessToken;
import net.cylalix.app.eyu.ui.facedetect.parser.FaceError;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivityV6;
import net.cylalix.app.eyu.ui.loacl.media.audio.AudioRecordActivityV6;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.ui.message.ReplyNofityActivity;
import net.cylalix.app.eyu.ui.settings.FeedbackActivity;
import net.cylalix.app.eyu.ui.tabspec.camero.CameraActivity;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.MessageSenderUtils;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener {

    private int locationOperateType = 0;//定位操作的类型,0-默认,1-定位,2-高德地图定位,3-定位服务未开启时的处理
    private String appFolder;
    /**蓝牙手写板的标识ID*/
    private String mFlagId;
    /**标识使用哪种上传文件的方法*/
    boolean isNewUpdateMethod;
    /**该文件是否要保存到网盘等*/
    int isToNetDisk,fileLoaction,isShowingTips;
    private int uploadFileType;
    private int faceCallbackType;
    private JyUser mJyUser;
    private WebView mWebView;
    /**
     * H5方法调用处理
     */
    @SuppressWarnings("unused")
    private class JInterface {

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
            startActivityForResult(intent,19);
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
                CaptureZbarActivity.showForResult(SystemWebActivity.this, 1004);
        }

        /**
         *  获取当前Wifi ssid
         */
        @JavascriptInterface
        public void getConnectedWifiInfo(){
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
                getWifiInfo(false);
            } else {
                getWifiInfo(true);
            }
        }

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
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.clearFormData();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtil.deleteFile(mWebView.getContext().getCacheDir().getAbsolutePath());
                    mWebView.getContext().deleteDatabase("webview.db");
                    mWebView.getContext().deleteDatabase("webviewCache.db");

                }
            }).start();
        }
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
            if(!TextUtils.isEmpty(objStr) && !"undefined".equals(objStr)){
                try{
                    isNewUpdateMethod = true;
                    UploadBean uploadBean = new Gson().fromJson(objStr,UploadBean.class);  //将json串转换成UploadBean类样式
                    if(uploadBean != null){
                        fileLoaction = uploadBean.getFileLocation();
                        isShowingTips = uploadBean.getIsShowProgtessTips();
                        uploadFileType = uploadBean.getFileType();
                        isToNetDisk = uploadBean.getIs2NetDisk()  ;
                        appFolder = uploadBean.getAppFolder();
                        if(fileLoaction > 1){
                            fileLoaction = 1;
                        }
                        int  maxFileLength = uploadBean.getIsMuti();
                        long maxSize =  uploadBean.getFileSize();
                        long mDurationLimit = uploadBean.getMaxDurationTime();
                        switch (uploadBean.getFileType()){
                            case 0:
                                //图片
                                Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
                                if(maxFileLength <= 0){
                                    maxFileLength = 9;
                                }
                                intent.putExtra("max_count",maxFileLength);
                                intent.putExtra("come_from", "from_webview");
                                intent.putExtra("maxFileLength",maxSize);
                                startActivityForResult(intent,1005);
                                break;
                            case 1:
                                // 视频
                                Intent intent1 = new Intent(getActivity(), VideoChooseActivity.class);
                                if(maxFileLength <= 0){
                                    maxFileLength = 9;
                                }
                                intent1.putExtra("mLimit", maxFileLength);
                                intent1.putExtra("come_from","from_webview");
                                intent1.putExtra("maxLength",mDurationLimit);
                                intent1.putExtra("maxSize",uploadBean.getFileSize());
                                intent1.setAction("net.cylalix.app.eyu.ACTION_VIDEO_PICK");
                                startActivityForResult(intent1, 1006);
                                break;
                            case 2:
                                Intent audioFragment = new Intent(getActivity(), AudioRecordActivityV6.class);
                                audioFragment.putExtra("mLimit", 1);
                                audioFragment.putExtra("come_from","from_webview");
                                audioFragment.putExtra("maxRecordTime",(int)mDurationLimit / 1000);
                                audioFragment.putExtra("isCanSelectAudio",true);
                                startActivityForResult(audioFragment, 1007);
                                break;
                            case 3:
                                if(maxFileLength <= 0){
                                    maxFileLength = 9;
                                }
                                FileManageActivityV6.launchForResult(SystemWebActivity.this,maxFileLength,maxSize,"0",1008);
                                break;
                            case 4:
                                boolean isCanSelectAudio = uploadBean.isCanSelectAudio();
                                String contentUrl = uploadBean.getContentUrl();
                                Intent audioFragment1 = new Intent(getActivity(), AudioRecordActivityV6.class);
                                audioFragment1.putExtra("maxRecordTime",(int)mDurationLimit / 1000);
                                audioFragment1.putExtra("isCanSelectAudio",isCanSelectAudio);
                                audioFragment1.putExtra("contentUrl",contentUrl);
                                startActivityForResult(audioFragment1, 1007);
                                break;
                            case 5:
                                chooseVideoOrImg(maxFileLength);
                                break;
                            case 6:
                                takePicture(SystemWebActivity.this,153);
                                break;
                            case 7:
                                recordVideo(SystemWebActivity.this, mDurationLimit, 152);
                                break;
                            case 8://相机
                                boolean isHavePermisson = checkVideoPermissions();
                                if(isHavePermisson){
                                    Intent intentMTA = new Intent(SystemWebActivity.this, CameraActivity.class);
                                    intentMTA.putExtra("forResult",true);
                                    startActivityForResult(intentMTA, 20);
                                }else{
                                    checkPermissions(100, PermissionsUtil.PERMISSIONS_RECORD_VIDEO);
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
            runOnUiThread(()->FaceDetectActivity.launch(SystemWebActivity.this));
        }
        
    }




}
