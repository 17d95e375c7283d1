/*
 * Holds a file, a user id and a callback, and on each upload() call passes them to a new
 * UploadFileManager, which posts the file to the resource library; that manager's handler is
 * dropped, so this upload cannot be cancelled from here.
 */
package net.cylalix.app.eyu.manager;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 把一个文件传到资源库（cms-ft），进度和结果在回调里：回复 {resourceUrl, md5, …}。
 */
public class CmsUploadFileManager {

    private final File file;
    private final String userId;
    private final RequestCallBack<String> callBack;

    public CmsUploadFileManager(File file, String userId, RequestCallBack<String> callBack) {
        this.file = file;
        this.userId = userId;
        this.callBack = callBack;
    }

    public void upload() {
        new UploadFileManager().uploadCms(file, userId, callBack);
    }
}
