package net.cylalix.app.eyu.ui.gateway;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.MobClass;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleProvider;

import edu.whty.net.article.models.OperateItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.utils.LogUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.ui.contact.share.ShareBean;
import net.cylalix.app.eyu.ui.contact.share.ShareUtils;
import net.cylalix.app.eyu.ui.filemanager.H5UploadHelper;
import net.cylalix.app.eyu.ui.loacl.media.Constant;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.resource_module.ResourcesDetailDefaultActivity;
import net.cylalix.app.eyu.ui.tabspec.camero.CameraActivity;
import net.cylalix.app.eyu.ui.work.ImagePreviewActivity;
import net.cylalix.app.eyu.util.FileMenuUtil;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts an H5 page in a WebView. It answers the page's requests for pictures, files, audio
 * recording and uploads by running the page's JavaScript callbacks, and receives camera and upload
 * results through EventBus.
 */
public class SystemWebActivity extends BaseActivity implements DownloadListener {

    private static final String TAG = SystemWebActivity.class.getSimpleName();

    private WebView mWebView;
    /**
     * The pending file chooser callback. It is cleared after one delivery so it cannot be answered
     * twice.
     */
    private ValueCallback<Uri[]> mUriValueCallbacks = null;
    private boolean isNewWebwiew = true;
    private boolean isAdvertisingActivity = false;
    private File tempFile = null;
    private H5UploadHelper h5UploadHelper;
    int isToNetDisk;
    private String mTitleName;
    private int extra_type;
    private long maxLength;
    private JInterface jslistener;
    private JyUser mJyUser;

    /**
     * Reuses one H5UploadHelper for the activity: it is created on first use and re-initialised
     * with the new arguments after that.
     */
    private void h5UploadNetDisk(List<ResourcesBean> resList, int isToNetDisk, String appFolder, int isShowingTips, int fileLoaction, boolean isNewUpdateMethod) {
        if (h5UploadHelper == null) {
            h5UploadHelper = H5UploadHelper.getInstance(this, null, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        } else {
            h5UploadHelper.init(this, null, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        }
        h5UploadHelper.uploadSuccessNetDiskFiles(resList);
    }

    private void h5Upload(List<String> path, int isToNetDiskint, String appFolder, int isShowingTips, int fileLoaction, boolean isNewUpdateMethod) {
        if (h5UploadHelper == null) {
            h5UploadHelper = H5UploadHelper.getInstance(this, path, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        } else {
            h5UploadHelper.init(this, path, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
        }
        // Only resource types 5 and 6 get a callback. Each uploaded file with a non-empty fid is
        // reported back to the page through fixResId.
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
        h5UploadHelper.uploadFile();
    }

    /**
     * js图片控件调回
     */
    private void jsSetPicture(String filePath, String mFlagId) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("flagId", mFlagId);
                JSONArray jsonArray = new JSONArray();
                // The "OPEN" flag passes the path through unchanged. Any other flag sends the
                // image as Base64.
                if (!"OPEN".equals(mFlagId)) {
                    jsonArray.put(FileUtil.getImageBase64(filePath));
                } else {
                    jsonArray.put(filePath);
                }
                jsonObject.put("pic", jsonArray);
                // The JSON goes inside single quotes in the script, so a value containing a single
                // quote would end the string literal early.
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
        jsSetFiles(filePath, mFlagId, fileType, null);
    }

    private void jsSetFiles(String filePath, String mFlagId, String fileType, String firstFrame) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("flagId", mFlagId);
                jsonObject.put("fileType", fileType);
                JSONArray jsonArray = new JSONArray();
                // An unrecognised fileType sends an empty string in the "pic" array.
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
        // Each app that can handle the crop intent gets read and write access to the output URI so
        // it can save the cropped image there. The result comes back under request code 10.
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without data are ignored, so getIntent() keeps returning the previous intent and
        // the page is not reloaded.
        if (intent != null && null != mWebView && intent.getData() != null) {
            setIntent(intent);
            initPage();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mWebView) {
            // Loading an empty URL before removeAllViews() and destroy() stops the current page
            // first. The EventBus subscription ends here too, so no event reaches a destroyed
            // WebView.
            mWebView.loadUrl("");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // flag marks a recording in progress. If stop() throws, a fresh MediaRecorder is swapped
        // in so the release() below runs on a recorder in a valid state.
        if (null != recorder && flag) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                recorder = null;
                recorder = new MediaRecorder();
            }
            recorder.release();
            recorder = null;
        }
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
        super.onStop();
    }

    /**
     * The "ifhaslogin" preference decides the next screen: login when it is false or unset,
     * otherwise the main screen.
     */
    private void goNext() {
        if (!EyuPreference.I().getBoolean("ifhaslogin", false)) {
            nextPage(LoginNewActivity.class);
        } else {
            nextPage(MainActivity.class);
        }
    }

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
        // Nothing is downloaded unless the user confirms. Only URLs whose lowercase form starts
        // with "http" are handed to an external ACTION_VIEW handler; anything else shows a toast
        // with the rejected address.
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

    private void openChooseVideo() {
        Intent intent = new Intent(SystemWebActivity.this, VideoChooseActivity.class);
        intent.putExtra("uploadVideo", false);
        // The new-style page allows up to 9 videos, the old one only 1. The result returns under
        // request code 1001.
        if (isNewWebwiew) {
            intent.putExtra("limit", 9);
        } else {
            intent.putExtra("limit", 1);
        }
        intent.putExtra("maxLength", maxLength);
        startActivityForResult(intent, 1001);
    }

    private void openChooseMusic() {
        Intent intent = new Intent(SystemWebActivity.this, UploadAudioFrequencyActivity.class);
        intent.putExtra("isUpload", false);
        startActivityForResult(intent, 1002);
    }

    private void openLoaclVideo() {
        // This is started without a result code, unlike the other pickers.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_UNIVERSAL_JIAXIAOBANG_jiaxiaobang");
        intent.putExtra("UserId", mJyUser.getPersonid());
        intent.putExtra("maxLength", maxLength);
        startActivity(intent);
    }

    private void openCustomGallery() {
        // The JInterface is created lazily and only for users who upload to Baidu Cloud.
        if (mJyUser.isUniversalUploadBaiduCloud()) {
            if (jslistener == null) {
                jslistener = new JInterface();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bundle bundle) {
        // Only successful uploads are handled. The MD5 is computed from the local file, not read
        // from extra_info, and the page hears about the upload only when resourceUrl is non-empty.
        if (null != bundle && Constant.UPLOAD_SUCCESS.equals(bundle.getString("upload_status"))) {
            String extraInfo = bundle.getString("extra_info");
            Log.d("T9", "extraInfo = " + extraInfo);
            try {
                JSONObject extraObject = new JSONObject(extraInfo);
                String resId = extraObject.optString("resourceUrl");
                String downUrl = extraObject.optString("downUrl");
                String localpath = extraObject.optString("localpath");
                File file = new File(localpath);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType().equals("refresh_h5")) {
            LogUtils.e("智能检测h5刷新");
            // A fixed "000000" result code is always passed to markFinishCallBack.
            String code = "000000";
            runOnUiThread(() -> {
                mWebView.evaluateJavascript("javascript:mothed.markFinishCallBack('" + code + "')",
                        s -> LogUtils.e("", s));
            });
        }
    }


    private void fixResId(JsonObject resBeanObj) {
        // The Gson object is written into a single-quoted JS string literal, so its text must not
        // contain a single quote.
        mWebView.loadUrl("javascript:fixResId ('" + resBeanObj + "')");
    }

    /**
     * EventBus 回调：处理拍照返回的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        // Only intents whose Use_Camera_flag extra is true are handled; any other Intent event is
        // ignored.
        if (null != intent && intent.getBooleanExtra("Use_Camera_flag", false)) {
            String action = intent.getStringExtra("action");
            boolean useCameraFlag = intent.getBooleanExtra("Use_Camera_flag", false);
            // Only the multi-pick action opens the preview; every other camera result is
            // compressed and handed to the pending file chooser callback below.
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
                            // The callback is cleared after one delivery, and any exception here
                            // is swallowed so the reference is still reset.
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

    private void finishThisPage() {
        // nextPage() already finishes this activity. The analytics call and finish() still run
        // afterwards.
        if (isAdvertisingActivity) {
            goNext();
        }
        onAnalytics(1, mTitleName);
        finish();
    }


    private void addPicture(int whichButton, int limit) {
        // Values other than 0 to 3 do nothing, and limit is used only by the gallery option.
        switch (whichButton) {
            case 0:
                // If permission is missing, it is requested with code 100 instead of opening the
                // camera; the camera itself returns under request code 16.
                if (!checkVideoPermissions()) {
                    checkPermissions(100, PermissionsUtil.PERMISSIONS_RECORD_VIDEO);
                } else {
                    Intent intent = new Intent(SystemWebActivity.this, CameraActivity.class);
                    intent.putExtra("forResult", true);
                    startActivityForResult(intent, 16);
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


    private void startActionCamera() {
        Intent intent = new Intent(SystemWebActivity.this, UseCameraActivity.class);
        startActivityForResult(intent, 9);
    }

    private void getResDetail(String cmsUrl, String resId) {
        // The result code "000000" means success. Any other code, or a missing data object, ends
        // in onFail, which shows one generic toast whatever the error is.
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
                            // Throwing here sends every non-success reply through the same catch
                            // and onFail path.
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
        // Items are matched by their displayed string, so each label must stay unique.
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
                    // The netdisk option is shown only when showNetdisk is true, and the activity
                    // must implement LifecycleProvider or this cast fails.
                    FileMenuUtil.saveLinkResToNetdisk((LifecycleProvider) activity, articleUrl, title);
                }
            }
        }, new ShareBean(0, title, desc, articleUrl, pic));
    }

    String AUDIO_PATH_NAME;
    MediaPlayer player;
    MediaRecorder recorder;
    boolean flag;

    public void IstartRecord() {
//                    录音
        AUDIO_PATH_NAME = FileUtil.getAudioFilePath() + File.separator + DateUtil.getCurDateString2() + "audio.amr";
        try {
            // Stops any recording still in progress and any playback before a new recorder
            // replaces them.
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
            }
        } catch (Exception e) {
            Log.e("gxs", "player：" + e.toString());
        }
        // MediaRecorder needs this order: source, then output format, then encoder, then output
        // file, then prepare() before start(). Reordering these calls throws
        // IllegalStateException.
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // AMR narrowband audio at 8000 Hz.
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
            // A failed start sends a message with what left at 0 and an empty obj, which
            // audioHandler tells apart from the stop (1) and playback-finished (2) messages.
            Message msg = new Message();
            msg.obj = "";
            audioHandler.sendMessage(msg);
        }
    }

    public void IstopRecord() {
        try {

            Log.e("mmm", "stopRecord:  0");

            if (null != recorder) {

                try {
                    recorder.stop();
                    recorder.reset(); // 您可以重新调用此方法重用一个MediaRecorder 对象
                    recorder.release();
                    // flag is cleared only when stop() succeeds, so onStop and IstartRecord may
                    // still try to stop this recorder.
                    flag = false;

                } catch (Exception e1) {
                    Log.e("mmm", "recorder:  " + e1.toString());
                }
            }
            Log.e("mmm", "stopRecord:  1");

            // This relies on AUDIO_PATH_NAME being set by IstartRecord. The script is posted as
            // message what=1 rather than run here.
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

    public void IplayAudio() {
        // Plays the file from the last IstartRecord call. Completion is reported as message
        // what=2.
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
     * Receives what=0 (obj "") when recording fails to start, what=1 with the recordCallback
     * script from IstopRecord, and what=2 when playback completes.
     */
    Handler audioHandler;
}
