package net.cylalix.app.eyu.ui.gateway;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;
import com.tencent.cos.xml.transfer.COSXMLTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.cylalix.app.eyu.entity.ContactSelectedBean;
import net.cylalix.app.eyu.entity.Grade;
import net.cylalix.app.eyu.entity.GradeInfo;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.Organize;
import net.cylalix.app.eyu.entity.ResInfo;
import net.cylalix.app.eyu.tencent.utils.FileCenteResourceResponseBean;
import net.cylalix.app.eyu.tencent.utils.TencentCloudUploadUtils;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.facedetect.Base64RequestBody;
import net.cylalix.app.eyu.ui.facedetect.ImageSaveUtil;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.util.NetUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ImageUtil;
import net.cylalix.edu.common.util.EmptyUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener {

    private static final String TAG = SystemWebActivity.class.getSimpleName();

    private WebView mWebView;
    private JyUser mJyUser;

    private ValueCallback<Uri[]> mUriValueCallbacks = null;

    private File tempFile = null;

    private String appFolder;
    int fileLoaction;
    boolean isNewUpdateMethod;
    int isShowingTips;
    int isToNetDisk;
    private int uploadFileType;

    private static final int CHOOSE_CAMERA_TAKE_PHOTO = 9;
    private static final int CHOOSE_CAMERA_CAPTURE_2 = 10;
    private static final int CHOOSE_CAMERA_CAPTURE_3 = 11;
    private static final int CHOOSE_CAMERA_CAPTURE_4 = 12;
    private static final int CHOOSE_CAMERA_CAPTURE_5 = 13;
    private static final int CHOOSE_CAMERA_CAPTURE_6 = 14;
    private static final int QR_CODE_SCAN = 15;

    private static final int IMAGE_CHOOSER_RESULT_CODE = 2;
    private static final int IMAGE_CHOOSER_RESULT_CODE2 = 3;
    private static final int MULTIPLE_CHOOSER_RESULT_CODE = 4;
    private static final int FACE_CHECK_RESULT_CODE = 666;

    private static final int H5_UPLOAD = 188;
    private static final int H5_UPLOAD_VIDEO = 1001;
    private static final int H5_UPLOAD_MUSIC = 1002;
    private static final int H5_PICK_PICTURE_FOR_DRAW = 1003;
    private static final int JS_PREVIEW = 1004;


    private String mFlagId;//发起js发起指令标记

    private ArrayList<Grade> mAllGradeList;
    private ArrayList<GradeInfo> mSelectGradeList;
    private ArrayList<ContactSelectedBean> mDisplayList;
    private ArrayList<Organize> organizes;
    private static final int POST_MESSAGE = 1005;
    private static final int POST_FILE = 1006;
    private static final int POST_MUSIC_MESSAGE = 1007;
    private static final int POST_ALL_TYPE = 1008;

    private static final int SCAN_FOR_TIM = 300;



    private boolean bCrop;
    private File mTempImageFile;
    private static final int CAMERA_WITH_DATA = 152;
    private static final int CAMERA_WITH_DATA_2 = 153;
    private int faceCallbackType;

    // Turns the results of started activities into uploads or JavaScript calls on the web page.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_WITH_DATA_2 && resultCode == RESULT_OK) {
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
        if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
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

        if (requestCode == 7778) {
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
                ImageUtil.compressImage(mTempImageFile.getAbsolutePath(), 300, file -> {
                    mUriValueCallbacks.onReceiveValue(file == null ? new Uri[]{} : new Uri[]{Uri.fromFile(file)});
                    mUriValueCallbacks = null;
                });
                return;
            }
        }
        if (requestCode == 8889) {//定位权限申请完成的回调
            checkLocationPermission();
            return;
        }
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
        if (data == null) {
            if (mUriValueCallbacks != null) {
                mUriValueCallbacks.onReceiveValue(null);
            }
            mUriValueCallbacks = null;
            return;
        }
        if (requestCode == FACE_CHECK_RESULT_CODE && resultCode == RESULT_OK) {
            String facePath = ImageSaveUtil.loadCameraBitmapPath(SystemWebActivity.this, mJyUser.getLoginPlatformCode() + mJyUser.getPersonid() + ".jpg");
            File file = new File(facePath);
            if (!file.exists()) {
                Toast.makeText(SystemWebActivity.this, "文件不存在", Toast.LENGTH_LONG).show();
                return;
            }
            if (faceCallbackType == 0) {
                String base64Img = "";
                try {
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
                faceLogin(facePath);
            } else if (3 == faceCallbackType) {
               identify(facePath);
            }

        } else if (requestCode == 19) {//单张图片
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
        } else if (requestCode == 22) {//涂鸦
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
        } else if (requestCode == JS_PREVIEW) {//二维码扫码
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
            if (requestCode == IMAGE_CHOOSER_RESULT_CODE) {
                if (data != null) {
                    if (mUriValueCallbacks == null) {
                        return;
                    }
                    Uri[] datas = new Uri[]{(Uri) data.getParcelableExtra("KEY_URI")};
                    mUriValueCallbacks.onReceiveValue(datas);
                }
            } else if (requestCode == H5_PICK_PICTURE_FOR_DRAW) {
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
                    String js = "javascript:mothed.setFile('')";
                    Log.w(TAG, "js: " + js);
                    mWebView.loadUrl(js);
                }
            } else if (requestCode == H5_UPLOAD) {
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
                if (mUriValueCallbacks == null) {
                    return;
                }
                Uri[] datas = processData(data, "urls");
                mUriValueCallbacks.onReceiveValue(datas);
                mUriValueCallbacks = null;
            } else if (requestCode == H5_UPLOAD_VIDEO) {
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
            } else if (requestCode == 16) {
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
                switch (requestCode) {
                    case CHOOSE_CAMERA_TAKE_PHOTO:
                        String cameraPath = data.getStringExtra("image_path");
                        if (cameraPath != null) {
                            if (bCrop) {
                                startActionCrop(new File(cameraPath));
                            } else
                                jsSetPicture(cameraPath, mFlagId);
                        }
                        break;
                    case CHOOSE_CAMERA_CAPTURE_2:

                        String newPath = CompressImage.newImagesPath(tempFile.getAbsolutePath());
                        jsSetPicture(newPath, mFlagId);
                        break;
                    case CHOOSE_CAMERA_CAPTURE_3://通讯录
                        mDisplayList = (ArrayList<ContactSelectedBean>) data.getSerializableExtra("displayList");
                        organizes = (ArrayList<Organize>) data.getSerializableExtra("organizes");
                        chooseRangeFinish("");
                        break;
                    case CHOOSE_CAMERA_CAPTURE_4://班级
                        mAllGradeList = (ArrayList<Grade>) data
                                .getSerializableExtra("grades");
                        mDisplayList = (ArrayList<ContactSelectedBean>) data.getSerializableExtra("displayList");
                        mSelectGradeList = (ArrayList<GradeInfo>) data
                                .getSerializableExtra("mSelectedGrade");
                        chooseRangeFinish("");
                        break;
                    case CHOOSE_CAMERA_CAPTURE_5:
                        mDisplayList = (ArrayList<ContactSelectedBean>) data.getSerializableExtra("displayList");
                        chooseRangeFinish("");
                        break;
                    case CHOOSE_CAMERA_CAPTURE_6:
                        boolean onSuccess = data.getBooleanExtra("onSuccess", false);
                        if (onSuccess) {
                            mWebView.loadUrl("javascript:Refresh()");//通知h5刷新界面
                        }
                        break;
                    case QR_CODE_SCAN:
                        String jsonString;
                        JSONObject jsonObject = null;
                        try {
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
                                mWebView.evaluateJavascript("javascript:getClassByScan('" + escapeJsString(jsonString) + "')", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 20:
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
                    case 21:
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
                        String url = data.getStringExtra("musicUrls");
                        if (!TextUtils.isEmpty(url)) {
                            jsSetFiles(url, mFlagId, "audio");
                        }
                        break;
                    case POST_MESSAGE:
                        List<String> list = data.getStringArrayListExtra("urls");
                        if (!EmptyUtils.isEmpty(list)) {
                            h5Upload(list, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case POST_FILE://文件
                        List<String> listFile = data.getStringArrayListExtra("paths");
                        if (!EmptyUtils.isEmpty(listFile)) {
                            h5Upload(listFile, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case POST_MUSIC_MESSAGE://语音
                        List<String> voiceFile = new ArrayList<>();
                        String urls = data.getStringExtra("musicUrls");
                        if (!EmptyUtils.isEmpty(urls)) {
                            voiceFile.add(urls);
                            h5Upload(voiceFile, isToNetDisk, appFolder, isShowingTips, fileLoaction, isNewUpdateMethod);
                        }
                        break;
                    case POST_ALL_TYPE://上传文件、网盘资源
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
            this.mUriValueCallbacks = null;
        }
    }

    private static String escapeJsString(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

}
