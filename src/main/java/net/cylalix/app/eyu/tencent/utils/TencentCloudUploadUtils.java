/*
 * Uploads a local file to a folder through UploadFileManager.tencentCloudUploads and reports back
 * through CosXmlListener. onStart becomes start with a task object made here, and upload-direction
 * loading events become progress. The JSON reply is parsed into a download URL and a
 * FileCenteResourceResponseBean. Each handled outcome, including a missing file, calls exactly one
 * of success or fail and then complete.
 */
package net.cylalix.app.eyu.tencent.utils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.cos.xml.transfer.COSXMLTask;

import net.cylalix.app.eyu.manager.UploadFileManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 把文件传到云存储（腾讯云 COS）的文件夹 folder 并在文件中心登记，回调里给出它的地址和登记的
 * 文件（FileCenteResourceResponseBean）。
 * 替身：COS 的 SDK 这里没有，文件经 UploadFileManager.tencentCloudUploads 传到后台（后台替身存下
 * 文件，回复它的 fid 和地址），回调的次序和 SDK 的一样：start、progress…、success 或 fail、complete。
 * 回调在主线程。
 */
public class TencentCloudUploadUtils {

    /** 上传的进度和结果 */
    public interface CosXmlListener {
        void start(COSXMLTask task);

        void progress(long complete, long target);

        /** url 是文件的下载地址，obj 是 FileCenteResourceResponseBean */
        void success(String url, Object obj);

        void fail(Throwable t);

        void complete();
    }

    /** 传 path 的文件，用它自己的名字 */
    public static void uploadFile(String path, Context context, String folder, CosXmlListener listener) {
        uploadFile(path, context, folder, null, listener);
    }

    /** 传 path 的文件，存成 name（null 时用文件自己的名字） */
    public static void uploadFile(String path, Context context, String folder, String name,
                                  final CosXmlListener listener) {
        File file = new File(path);
        // A missing path or a directory fails at once without any request, and start is never
        // called, so listeners must not depend on start having run.
        if (!file.isFile()) {
            listener.fail(new IllegalArgumentException("no file " + path));
            listener.complete();
            return;
        }
        final COSXMLTask task = new COSXMLTask();
        new UploadFileManager().tencentCloudUploads(file, name, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                listener.start(task);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Only upload-direction events are passed on, with the arguments swapped into
                // (complete, target). For example, 300 of 1000 bytes becomes progress(300, 1000).
                if (isUploading) {
                    listener.progress(current, total);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // 回复 {resourceId, downUrl, previewUrl}
                    JSONObject object = new JSONObject(responseInfo.result);
                    // getString throws JSONException when downUrl or resourceId is missing, which
                    // turns the reply into fail. previewUrl uses optString, so a missing preview
                    // address is tolerated.
                    String downUrl = object.getString("downUrl");
                    FileCenteResourceResponseBean bean = new FileCenteResourceResponseBean(
                            new FileCenteResourceResponseBean.DataBean(object.getString("resourceId"),
                                    downUrl, object.optString("previewUrl")));
                    // The download URL is passed on its own and also inside the bean.
                    listener.success(downUrl, bean);
                } catch (JSONException e) {
                    listener.fail(e);
                }
                // Runs after either branch, so complete always follows success or fail.
                listener.complete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The HttpException is passed to fail as is, and msg is not forwarded.
                listener.fail(error);
                listener.complete();
            }
        }, folder);
    }
}
