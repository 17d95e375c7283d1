/*
 * Uploads files picked for a web page one at a time and reports them as UploadFile records.
 * getInstance or init stores the activity, paths and tip flag and clears the callback, so
 * setUploadCallBack has to follow init. uploadFile then chains calls to upload, each started by
 * the previous one's success. The finished list goes to the callback when one is set, otherwise to
 * postToPage as EventBus bundles; netdisk resources skip the upload and are reported the same way.
 */
package net.cylalix.app.eyu.ui.filemanager;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.ui.loacl.media.Constant;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页要的文件上传：把选好的本地文件逐个传到资源库，全部传完后把各文件（fid、地址、md5、本地路径）
 * 交给回调；网盘里选的资源不用再传，直接交给回调。这次上传没设回调时（每次 init 清掉上次的），
 * 各文件由 postToPage 交给网页。
 */
public class H5UploadHelper {

    public interface UploadCallBack {
        void onSuccess(List<UploadFile> uploadFiles);

        void onFail();
    }

    /** 传好的一个文件 */
    public static class UploadFile {
        public String fid;
        public String fileUrl;
        public String md5;
        public String localpath;
    }

    private Activity activity;
    private List<String> paths;
    /**
     * A value of 1 shows a toast when the whole chain succeeds; it is read at completion, not when
     * the chain starts.
     */
    private int isShowingTips;
    private UploadCallBack callBack;
    private final UploadFileManager manager = new UploadFileManager();

    public static H5UploadHelper getInstance(Activity activity, List<String> paths, int isToNetDisk, String appFolder,
                                             int isShowingTips, int fileLocation, boolean isNewUpdateMethod) {
        H5UploadHelper helper = new H5UploadHelper();
        helper.init(activity, paths, isToNetDisk, appFolder, isShowingTips, fileLocation, isNewUpdateMethod);
        return helper;
    }

    public void init(Activity activity, List<String> paths, int isToNetDisk, String appFolder,
                     int isShowingTips, int fileLocation, boolean isNewUpdateMethod) {
        this.activity = activity;
        this.paths = paths;
        this.isShowingTips = isShowingTips;
        // Clearing the callback here keeps a reused helper from reporting to the previous caller.
        this.callBack = null;
    }

    /**
     * 每个文件发出 EventBus 的 Bundle：upload_status "success"，extra_info {resourceUrl, downUrl, localpath}，
     * 网页（SystemWebActivity）由它调 fixResId。
     */
    public static void postToPage(List<UploadFile> uploadFiles) {
        // Each file gets its own bundle, so the page receives one event per file.
        for (UploadFile file : uploadFiles) {
            JsonObject info = new JsonObject();
            info.addProperty("resourceUrl", file.fid);
            info.addProperty("downUrl", file.fileUrl);
            info.addProperty("localpath", file.localpath);
            Bundle bundle = new Bundle();
            bundle.putString("upload_status", Constant.UPLOAD_SUCCESS);
            bundle.putString("extra_info", info.toString());
            EventBus.getDefault().post(bundle);
        }
    }

    public void setUploadCallBack(UploadCallBack callBack) {
        this.callBack = callBack;
    }

    /** 网盘里选的资源：已在资源库，直接交给回调 */
    public void uploadSuccessNetDiskFiles(List<ResourcesBean> resList) {
        List<UploadFile> files = new ArrayList<>();
        for (ResourcesBean res : resList) {
            UploadFile file = new UploadFile();
            file.fid = res.getFid();
            file.fileUrl = res.getDownUrl();
            file.md5 = res.getFileMd5();
            // Netdisk entries have no local file, so localpath is an empty string rather than
            // null.
            file.localpath = "";
            files.add(file);
        }
        // An empty resList still produces onSuccess with an empty list, or no events at all when
        // there is no callback.
        if (callBack != null) {
            callBack.onSuccess(files);
        } else {
            postToPage(files);
        }
    }

    /** 逐个上传 paths */
    public void uploadFile() {
        // Nothing to upload ends silently: neither onSuccess nor onFail is called.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        upload(paths, callBack, 0, new ArrayList<UploadFile>());
    }

    /** 一次上传用它开始时的 paths 和回调（之后的 init 不影响它） */
    private void upload(final List<String> paths, final UploadCallBack callBack, final int index, final List<UploadFile> done) {
        // Past the last index, every upload has succeeded. With paths [a, b], index 0 sends a and
        // index 1 sends b, then index 2 delivers both records in that order.
        if (index >= paths.size()) {
            if (isShowingTips == 1) {
                ToastUtil.showToast("上传成功");
            }
            if (callBack != null) {
                callBack.onSuccess(done);
            } else {
                postToPage(done);
            }
            return;
        }
        final String path = paths.get(index);
        JyUser user = EyuApplication.I.getJyUser();
        // A missing user uploads with an empty person id.
        manager.uploadCms(new File(path), user == null ? "" : user.getPersonid(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UploadFile file = new UploadFile();
                try {
                    JsonObject json = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                    // fid and md5 stay null when the reply lacks them, and fileUrl falls back to
                    // fid: a reply with only resourceUrl "r1" gives fid "r1" and fileUrl "r1".
                    file.fid = json.has("resourceUrl") ? json.get("resourceUrl").getAsString() : null;
                    file.fileUrl = json.has("downUrl") ? json.get("downUrl").getAsString() : file.fid;
                    file.md5 = json.has("md5") ? json.get("md5").getAsString() : null;
                } catch (RuntimeException e) {
                    // A reply that is not a JSON object is handled as a failed upload.
                    onFailure(null, e.getMessage());
                    return;
                }
                file.localpath = path;
                done.add(file);
                // The next file starts only from this success, so uploads never overlap and
                // records keep the order of paths.
                upload(paths, callBack, index + 1, done);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure ends the chain: later files are not sent and the records gathered so
                // far are dropped; without a callback, only the toast remains.
                ToastUtil.showToast("上传失败");
                if (callBack != null) {
                    callBack.onFail();
                }
            }
        });
    }
}
