package net.cylalix.app.eyu.ui.gateway;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import com.dtr.zbar.scanqr.CaptureZbarActivity;
import com.cylalix.analytics.AnalyticsInfo;
import com.cylalix.analytics.AnalyticsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.OpenapigatewayTokenInfo;
import net.cylalix.app.eyu.recast.flowable.FlowableCreator;
import net.cylalix.app.eyu.recast.module.api.converter.HeaderInterceptor;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.app.ClassNotifyCreateActivity;
import net.cylalix.app.eyu.ui.archives.utils.DownloadImgUtils;
import net.cylalix.app.eyu.ui.classinfo.ClassCreateOftenGroupActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassTempPageActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.loacl.media.audio.AudioRecordActivityV6;
import net.cylalix.app.eyu.ui.loacl.media.audio.Mp3Bean;
import net.cylalix.app.eyu.ui.spatial.view.SpatialFriendsActivity;
import net.cylalix.app.eyu.ui.work.ExamDetailTeacherActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;
import net.cylalix.app.eyu.ui.work.WorkDetailActivity;
import net.cylalix.app.eyu.ui.work.WorkGuidanceDetailActivity;
import net.cylalix.app.eyu.ui.work.WorkNotificationDetailActivity;
import net.cylalix.app.eyu.ui.work.bean.NewHomeWorkItem;
import net.cylalix.app.eyu.ui.work.spoken.SpokenHWDetailActivity;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener {
    private WebView mWebView;
    private String msUrl;

    MessageDialogUtils.OnClickListener2 listenerShowCustom;

    private JyUser mJyUser;


    // JavaScript bridge exposed to the embedded web page
    private class JInterface {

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

        @JavascriptInterface
        public void saveImage(String type,String image){
            if("1".equals(type)) {
                final String take_photo_save_path = FileUtil.BASEPATH + "/";
                String fileNmae = System.currentTimeMillis() + ".png";
                final File newfile = new File(take_photo_save_path, fileNmae);
                if (!newfile.exists()) {
                    newfile.mkdirs();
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

        @JavascriptInterface
        public void shareImage(String type,String image){
            if("1".equals(type)) {
                shareImage( image);
            }else if("2".equals(type)){
                String imgpath = FileUtil.BASEPATH+"/" +System.currentTimeMillis()+".png";
                final boolean isok  = FileUtil.GenerateImage(image,imgpath);
                if(isok){
                    ShareDialog shareDialog = new ShareDialog(getActivity(), "", "", "", imgpath, 2);
                    shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            shareDialog.dismiss();
                        }
                    });
                    shareDialog.show();
                }else{
                    ToastUtil.showToast(getActivity(),"图片保存失败");
                }
            }
        }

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

        @JavascriptInterface
        public void startPageScanning() {
            try {
                Intent intent = new Intent(SystemWebActivity.this, CaptureZbarActivity.class);
                intent.putExtra("h5_forword", true);
                startActivityForResult(intent, 15);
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
                Toast.makeText(SystemWebActivity.this, "用户参数错误", Toast.LENGTH_LONG).show();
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


        @JavascriptInterface
        public void thirdLogin(int index) {
            if (index == 0) {
                clickLoginByThird("3");
            } else if (index == 1) {
                clickLoginByThird("4");
            }


        }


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


        public String recordCallback = "";
        public int recordMaxlength = 120;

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

        @JavascriptInterface
        public String getPlatformCode() {
            return mJyUser.getLoginPlatformCode() + "," + mJyUser.getPlatformCode();
        }

        @JavascriptInterface
        public void getLocalFileBase64(String filePath, String mFlagId, String fileType) {
            jsSetFiles(filePath, mFlagId, filePath);
        }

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
                    public String b() {
                        return HeaderInterceptor.getOpenapigatewayToken(openGatewayUrl);
                    }

                    @Override
                    public void f(String accessToken) {
                        final String jsx = "javascript:mothed.setAccessToken('" + accessToken + "')";
                        runOnUiThread(() -> mWebView.evaluateJavascript(jsx, s -> Log.e("", s)));
                    }
                });
            }
        }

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


        @JavascriptInterface
        public void showCustomDialog(final String message, final String leftBtn, final String rightBtn) {

            runOnUiThread(() -> MessageDialogUtils.showTipsDialogWithCancelEvent(getActivity(), message, leftBtn, rightBtn, listenerShowCustom));


        }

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

        @JavascriptInterface
        public void openNewX5WebBroserActivity(String webUrl) {
            Intent it = new Intent(getActivity(), SystemWebActivity.class);
            it.putExtra("url", webUrl);
            it.putExtra("showTitle", true);
            startActivity(it);
        }


        @JavascriptInterface
        public void noticeConfirmCallBack(String noticeId) {
            AnalyticsInfo info = new AnalyticsInfo();
            info.putObject("Notice", noticeId);
            AnalyticsManager.track("ReceiveNotice", info.bulid());

            EventBus.getDefault().post(new EventMsg(noticeId, "confirm_notice_callback"));
        }

        @JavascriptInterface
        public void noticeReadCallBack(String noticeId, String userId) {
            AnalyticsInfo info = new AnalyticsInfo();
            info.putObject("Notice", noticeId);
            AnalyticsManager.track("ReceiveNotice", info.bulid());
            if (userId.equals(SystemWebActivity.this.getJyUser().getPersonid())) {
                EventBus.getDefault().post(new EventMsg(noticeId, "confirm_notice_callback"));
            }

        }


    }

    RecordDialog recordDialog = null;

}
