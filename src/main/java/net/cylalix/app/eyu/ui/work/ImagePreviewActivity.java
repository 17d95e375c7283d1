/*
 * Shows a local image and, when opened through launchToPublish, offers an upload button. The
 * PUBLISH_HOMEWORK action set by launchToPublish is what keeps that button visible; launchDefault
 * leaves it hidden. A tap disables the button, shows an UploadDialog and calls the static
 * uploadToPublish. That method uploads through UploadFileManager, posts an EventBus Bundle on
 * success, and forwards every callback to the caller. The activity finishes on success and
 * re-enables the button on failure.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;

/**
 * 发作业前看一眼拍的照片；上传后发出 teacher_homework_upload（extra_type 1 图片），作业页把它加进附件。
 */
public class ImagePreviewActivity extends BaseActivity {

    public static void launchToPublish(Context context, String path, String userId) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // This action is the only thing onCreate checks to decide whether the upload button shows.
        intent.setAction("PUBLISH_HOMEWORK");
        intent.putExtra("path", path);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    /** 看一眼照片（不是发作业时） */
    public static void launchDefault(Context context, String path, String userId) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    /**
     * Local file path from the path extra, used both for display and for the upload.
     */
    private String path;
    private UploadDialog mUploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button upload = new Button(this);
        upload.setText("上传");
        if (!"PUBLISH_HOMEWORK".equals(getIntent().getAction())) {
            upload.setVisibility(View.GONE);
        }
        root.addView(upload);
        setContentView(root);
        ImageLoader.getInstance().displayImage("file://" + path, image);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload(v);
            }
        });
    }

    private void upload(final View button) {
        // Disabled before the upload starts, so a second tap cannot launch a parallel upload; it
        // is re-enabled only on failure.
        button.setEnabled(false);
        mUploadDialog = new UploadDialog(this, R.style.NewLoading);
        mUploadDialog.show();
        // UserId comes from the same launch intent as path.
        uploadToPublish(path, getIntent().getStringExtra("UserId"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mUploadDialog.dismiss();
                ToastUtil.showToast(ImagePreviewActivity.this, "图片上传成功");
                // Finishing happens after uploadToPublish has already posted its event, so
                // listeners receive the attachment first.
                finish();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mUploadDialog.dismiss();
                // Re-enabling lets the user retry the same file.
                button.setEnabled(true);
                ToastUtil.showToast(ImagePreviewActivity.this, "图片上传失败");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress appears only while uploading with a known total, which avoids dividing
                // by zero; the long division makes 300 of 1200 bytes give 25.
                if (isUploading && total > 0) {
                    mUploadDialog.setProgress(100 * current / total);
                }
            }
        });
    }

    /** 传一张作业图片；传好后发出 teacher_homework_upload（extra_type 1 图片），作业页把它加进附件 */
    public static void uploadToPublish(final String path, String userId, final RequestCallBack<String> callBack) {
        // Static and free of any activity state; on success, the event is posted before the
        // caller's callback runs.
        new UploadFileManager().uploadCms(new File(path), userId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Subscribers to Bundle events get the upload marker, the server's response text,
                // the local path and the picture type.
                Bundle bundle = new Bundle();
                bundle.putString("teacher_homework_upload", HomeworkCreateActivity.UPLOAD_SUCCESS);
                bundle.putString("extra_info", responseInfo.result);
                bundle.putString("path", path);
                bundle.putInt("extra_type", HomeworkCreateActivity.HOMEWORK_TYPE_FOR_PIC);
                EventBus.getDefault().post(bundle);
                callBack.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures post no event and are only passed on to the caller.
                callBack.onFailure(error, msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }
}
