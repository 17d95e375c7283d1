/*
 * Each upload method fills multipart form fields, then send() posts them with a new HttpUtils and
 * a 60-second socket timeout and stores the returned handler. Each send overwrites handler, so
 * cancelTask reaches only the most recent upload and earlier ones keep running. The
 * resource-library upload and the cloud-folder upload share one endpoint and differ only in their
 * form fields.
 */
package net.cylalix.app.eyu.manager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.cylalix.app.eyu.utils.HttpActions;

import java.io.File;

/**
 * 上传文件（表单多部分，进度和结果在回调里）：老师的作业资源传到资源库（cms-ft），学生交的作业附件传到作业服务器，
 * 批注图片传到云存储的文件夹。回复是 JSON 的文字。一次只跟踪最近的一个上传，可以取消它。
 */
public class UploadFileManager {

    /**
     * 60 * 1000 ms, applied as the socket read timeout only.
     */
    private static final int TIMEOUT = 60 * 1000;

    private HttpHandler<String> handler;

    /** 上传到资源库：回复 {resourceName, resourceSize, resourceExt, resourceUrl, md5} */
    public HttpHandler<String> uploadCms(File file, String userId, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        // The file part is added after the text fields.
        params.addBodyParameter("file", file);
        return send(HttpActions.HOST_CMS_FT + "cms-ft/uploadify", params, callBack);
    }

    /** 学生交作业的附件：回复 {resourceId} */
    public HttpHandler<String> commit(File file, String userId, String hwId, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("hwId", hwId);
        params.addBodyParameter("file", file);
        return send(HttpActions.UPLOAD_ATTACHMENT, params, callBack);
    }

    /**
     * 上传到云存储的文件夹 folder（资源库的上传，带上文件夹；name 是存的文件名，null 用文件本身的名字）：
     * 回复 {resourceId, downUrl, previewUrl}
     */
    public HttpHandler<String> tencentCloudUploads(File file, String name, RequestCallBack<String> callBack,
                                                   String folder) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("folder", folder);
        // When name is null the stored name is the local file name, e.g. "a.mp4" for /x/a.mp4.
        params.addBodyParameter("fileName", name == null ? file.getName() : name);
        params.addBodyParameter("file", file);
        return send(HttpActions.HOST_CMS_FT + "cms-ft/uploadify", params, callBack);
    }

    /** 取消正在进行的云存储上传 */
    public void cancelBaiduCloudMultipartUpload() {
        // Delegates to cancelTask; it cancels whichever upload send() stored last.
        cancelTask();
    }

    /** 取消正在进行的上传（之后没有回调） */
    public void cancelTask() {
        // handler is null before any send and after a cancel, so a second call does nothing.
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
    }

    private HttpHandler<String> send(String url, RequestParams params, RequestCallBack<String> callBack) {
        // The request runs asynchronously. The handler is kept for cancelTask and is also returned
        // to the caller.
        handler = new HttpUtils().configSoTimeout(TIMEOUT).send(HttpRequest.HttpMethod.POST, url, params, callBack);
        return handler;
    }
}
