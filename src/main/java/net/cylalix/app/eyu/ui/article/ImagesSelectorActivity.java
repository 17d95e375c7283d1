/*
 * Extends the multi-pick gallery so that the result depends on the intent action. A single() pick
 * returns one image, the teacher upload action uploads each chosen path in turn, and anything else
 * returns a list of paths. A camera cell comes first in the grid. onCreate presets the result to
 * cancelled, so every exit not handled by onPicked or upload reports RESULT_CANCELED.
 */
package net.cylalix.app.eyu.ui.article;

import android.content.Intent;
import android.os.Bundle;

import com.cylalix.eschoolbag.teachercontroller.pick.MultiplePickActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.pick.Action;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.work.ImagePreviewActivity;
import net.cylalix.app.eyu.ui.work.UploadDialog;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择图片：手机相册（媒体库）里的图片，第一格拍照。按打开它的方式回答：
 * <ul>
 * <li>action ACTION_PICK_JIAXIAOBANG_jiaxiaobang / ACTION_PICK（头像、班徽、答题卡）：选一张，回 single_path；</li>
 * <li>action ACTION_MULTIPLE_PICK_TO_TEACHER_UPLOAD_JIAXIAOBANG（发作业，limit 张）：逐张上传，
 * 每张发出 teacher_homework_upload（同 ImagePreviewActivity）；</li>
 * <li>其他（网页，max_count 张）：回 urls。</li>
 * </ul>
 * 拍照格交给相机拍（UseCameraActivity），拍好后发出 Use_Camera_flag 事件（image_path、action），由打开者处理；
 * 网页打开的（没有 action）还把照片当作选好的图片回 urls。
 */
public class ImagesSelectorActivity extends MultiplePickActivity {

    /**
     * Request code for the camera activity, checked in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;

    /**
     * Two action strings count as a single pick: the ACTION_PICK constant of the local media
     * Action class and a literal string.
     */
    private boolean single() {
        String action = getIntent().getAction();
        return net.cylalix.app.eyu.ui.loacl.media.Action.ACTION_PICK.equals(action)
                || "net.cylalix.app.eyu.ACTION_PICK".equals(action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没选就返回（或有 action 时拍了照）：RESULT_CANCELED，带一个空 Intent
        setResult(RESULT_CANCELED, new Intent());
    }

    @Override
    protected int pickLimit() {
        // A single pick caps selection at one. Other modes take the max_count extra and fall back
        // to the parent's limit when it is absent.
        return single() ? 1 : getIntent().getIntExtra("max_count", super.pickLimit());
    }

    @Override
    protected void loadImages() {
        super.loadImages();
        // Inserted after the parent has filled allPaths, so the camera cell is index 0 and every
        // real image shifts by one.
        allPaths.add(0, CAMERA);
    }

    @Override
    protected void takePhoto() {
        startActivityForResult(new Intent(this, UseCameraActivity.class), TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed camera result continues; a cancelled camera leaves the picker open.
        if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        // 订阅它的页面有的在 EventBus 3（个人资料、班级设置、网页），有的在 EventBus 2（发作业）
        Intent photo = new Intent().putExtra("Use_Camera_flag", true)
                .putExtra("image_path", data.getStringExtra("image_path"))
                .putExtra("action", getIntent().getAction());
        org.greenrobot.eventbus.EventBus.getDefault().post(photo);
        de.greenrobot.event.EventBus.getDefault().post(photo);
        // With no action, single() is false and the upload action does not match, so onPicked
        // returns the photo alone as a one-element urls list.
        if (getIntent().getAction() == null) {
            onPicked(new String[]{data.getStringExtra("image_path")});
            return;
        }
        // Any other action closes with the RESULT_CANCELED preset from onCreate, and the photo
        // reaches the opener only through the events above.
        finish();
    }

    @Override
    protected void onPicked(String[] paths) {
        // Upload mode keeps the activity open behind a progress dialog and sets the result only
        // when every image has been sent.
        if (Action.ACTION_MULTIPLE_PICK_TO_TEACHER_UPLOAD.equals(getIntent().getAction())) {
            UploadDialog dialog = new UploadDialog(this, R.style.NewLoading);
            dialog.setTotal(paths.length);
            dialog.show();
            upload(paths, 0, dialog);
            return;
        }
        Intent data = new Intent();
        if (single()) {
            // Only the first path is returned.
            data.putExtra("single_path", paths[0]);
        } else {
            data.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(paths)));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** 发作业：一张传好再传下一张，传完关闭 */
    private void upload(final String[] paths, final int index, final UploadDialog dialog) {
        // Ends the chain: index equal to paths.length means every image succeeded, so the result
        // becomes RESULT_OK with an empty Intent.
        if (index >= paths.length) {
            dialog.dismiss();
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        // Shown 1-based, so the second of three images shows 2.
        dialog.setCurrent(index + 1);
        ImagePreviewActivity.uploadToPublish(paths[index], getIntent().getStringExtra("UserId"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The next upload starts only from this success callback, so at most one upload
                // runs at a time.
                upload(paths, index + 1, dialog);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure stops the chain. The remaining images are not sent, and the activity
                // stays open with the cancelled result.
                dialog.dismiss();
                ToastUtil.showToast(ImagesSelectorActivity.this, "图片上传失败");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading && total > 0) {
                    // Percent of the current file in long arithmetic: 512 of 2048 bytes gives 25.
                    // The total > 0 check avoids dividing by zero.
                    dialog.setProgress(100 * current / total);
                }
            }
        });
    }
}
