/*
 * Lets the user pick local videos from a grid and uploads them one at a time to an endpoint chosen
 * by the intent action, posting an EventBus Bundle after each success. A background task loads the
 * gallery items. Checking an item adds it to the static list VideoUtils.sImageItems, up to limit
 * items. Upload starts from the head of that list, and each successful callback removes the
 * finished path and starts the next, so the same list serves as both the selection and the upload
 * queue. A disabled upload button, together with an existing upload dialog, tells back handling
 * that an upload is running.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.pick.ImageItem;
import net.cylalix.app.eyu.pick.VideoGalleryAdapter;
import net.cylalix.app.eyu.pick.VideoGalleryAdapter.OnItemCheckListener;
import net.cylalix.app.eyu.pick.VideoUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.utils.NetWorkUtil;
import net.cylalix.app.eyu.utils.ToastUtil;

public class VideoChooseActivity extends BaseActivity implements OnClickListener, OnItemCheckListener {

    private GridView gridGallery;
    private VideoGalleryAdapter adapter;

    private Button btnUpload;
    private UploadDialog mUploadDialog;
    /**
     * One-based index of the video being uploaded, shown in the upload dialog as current of total.
     * It only grows, on each success that leads to another upload, and onFailure reads it to tell
     * whether any video has already finished.
     */
    private int mCurrentUploadCount = 1;

    /**
     * Handlers for the requests started in upLoadVideoHomework, kept so the interrupt dialog can
     * cancel them. Each stays null until its action has started a request.
     */
    private HttpHandler<String> studentHttpHandler, teacherHttpHandler, guidanceHttpHandler;
    /**
     * Intent action read in onCreate. UploadCallback compares it to choose which success event to
     * post, and onLoading skips progress updates for one action.
     */
    private String mAction = "";
    /**
     * Static, so every instance reads the value from the intent that most recently created this
     * activity. It defaults to 1 when the extra is absent.
     */
    public static int limit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_choose);
        Intent intent = getIntent();
        if (intent != null) {
            // The caller sets the most videos that can be selected. onCheck refuses a new
            // selection once this count is reached.
            limit = intent.getIntExtra("limit", 1);
            mAction = intent.getAction();
        }
        initUI();
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title)).setText("视频选择");

        ImageButton mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setOnClickListener(this);

        btnUpload = (Button) findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(this);

        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setEmptyView(findViewById(R.id.tv_empty));
        gridGallery.setFastScrollEnabled(false);
        // The adapter reports taps through onCheck. The chosen items live in
        // VideoUtils.sImageItems, not in the adapter.
        adapter = new VideoGalleryAdapter(getApplicationContext(), ImageLoader.getInstance());
        adapter.setOnItemCheckListener(this);
        // Image loading pauses while the grid scrolls and flings. This keeps thumbnail decoding
        // from slowing the scroll.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        gridGallery.setOnScrollListener(listener);

        adapter.setMultiplePick(true);
        gridGallery.setAdapter(adapter);

        // Reading the video list runs off the main thread, with a loading dialog in the meantime.
        // The adapter is filled only in onPostExecute, back on the main thread, so the grid shows
        // the empty view until then.
        new AsyncTask<Void, Void, List<ImageItem>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog("读取视频中...");
            }

            @Override
            protected List<ImageItem> doInBackground(Void... params) {
                return VideoUtils.getImageItems(VideoChooseActivity.this);
            }

            @Override
            protected void onPostExecute(List<ImageItem> imageItems) {
                super.onPostExecute(imageItems);
                dismissdialog();
                initAdapter(imageItems);
            }
        }.execute();
    }

    /**
     * Does nothing when the list is null or empty, so the grid keeps its empty view. The cast
     * assumes VideoUtils.getImageItems returns an ArrayList.
     */
    protected void initAdapter(List<ImageItem> imageItems) {
        if (imageItems != null && imageItems.size() != 0) {
            adapter.addAll((ArrayList<ImageItem>) imageItems);
        }
    }

    /**
     * Toggles the tapped item in the shared selection list and keeps the upload button in step
     * with it. Removing the last item greys the button out. Adding an item turns the button green.
     * For example, with limit 1 and one video already chosen, tapping a second video shows the
     * limit dialog and returns before adding it. Tapping the chosen video again removes it.
     */
    @Override
    public void onCheck(int position, ImageItem imageItem) {
        if (VideoUtils.sImageItems.contains(imageItem)) {
            VideoUtils.sImageItems.remove(imageItem);
            if (VideoUtils.sImageItems.size() == 0) {
                btnUpload.setEnabled(false);
                btnUpload.setTextColor(0xffababab);
            }
        } else {
            if (VideoUtils.sImageItems.size() >= limit) {
                showMaxUploadDialog(getString(R.string.zone_choose_video_num, limit));
                return;
            }
            VideoUtils.sImageItems.add(imageItem);
            if (VideoUtils.sImageItems.size() > 0) {
                btnUpload.setEnabled(true);
                btnUpload.setTextColor(0xff45c01a);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_upload:
                upLoadVideos();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoUtils.sImageItems.clear();
    }


    /**
     * Captures the selection count before any confirmation, and that count becomes the total shown
     * in the upload dialog. A network type of -1 only shows an offline toast. Type 0 asks the user
     * to confirm mobile data use first. Any other type uploads at once.
     */
    private void upLoadVideos() {
        final int size = VideoUtils.sImageItems.size();
        if (size == 0) {
            Toast.makeText(VideoChooseActivity.this, "请选择上传视频", Toast.LENGTH_LONG).show();
            return;
        }

        int networkType = NetWorkUtil.networkType(VideoChooseActivity.this);
        if (networkType == -1) {
            Toast.makeText(VideoChooseActivity.this, R.string.network_offline, Toast.LENGTH_LONG).show();
        } else if (networkType == 0) {
            final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(VideoChooseActivity.this);
            dialogBuilder.withTitle("当前使用的是手机网络，上传视频将会产生手机流量，是否继续上传？").withMessage(null);
            dialogBuilder.withDividerColor(null).withButtonLeftText("取消").withButtonRightText("确定").setButtonLeftClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            }).setButtonRightClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                    uploadLocalVideo(size);
                }
            }).show();
        } else {
            uploadLocalVideo(size);
        }

    }

    /**
     * Disabling the button here marks the upload as running, which onBackPressed checks. Pressing
     * back while the upload dialog has focus closes it and asks whether to abandon the upload.
     * Only the head of the list is sent now, and the callback chains the rest.
     */
    private void uploadLocalVideo(int totalSize) {
        btnUpload.setEnabled(false);

        mUploadDialog = new UploadDialog(VideoChooseActivity.this, R.style.NewLoading);
        mUploadDialog.show();
        mUploadDialog.setCurrent(mCurrentUploadCount);
        mUploadDialog.setTotal(totalSize);
        mUploadDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    showInterruptDialog();
                }
                return false;
            }
        });

        String imagePath = VideoUtils.sImageItems.get(0).getPath();
        upLoadVideoHomework(imagePath);
    }

    private void upLoadVideoHomework(String imagePath) {
        UploadFileManager fileHandler = new UploadFileManager();
        File file = new File(imagePath);
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // The intent action picks the endpoint. Each request keeps its handler, so the
                // interrupt dialog can cancel it. Any other action, or none, starts no request.
                if (action.equals("PUBLISH_HOMEWORK")) {
                    // 上传老师作业
                    teacherHttpHandler = fileHandler.uploadCms(file, intent.getStringExtra("UserId"), new UploadCallback(imagePath));
                } else if (action.equals("COMMIT_HOMEWORK")) {
                    // 上传学生作业
                    studentHttpHandler = fileHandler.commit(file, intent.getStringExtra("UserId"), intent.getStringExtra("HwId"), new UploadCallback(imagePath));
                } else if (action.equals("GUIDANCE_COMMIT_HOMEWORK")) {
                    // 上传学生作业辅导
                    guidanceHttpHandler = fileHandler.uploadCms(file, intent.getStringExtra("UserId"), new UploadCallback(imagePath));
                } else if (action.equals("PUBLISH_GUIDANCE")) {
                    //老师上传作业辅导
                    guidanceHttpHandler = fileHandler.uploadCms(file, intent.getStringExtra("UserId"), new UploadCallback(imagePath));
                }

            }
        }
    }

    /**
     * One callback per file, remembering the path it sent. When a success arrives, that path tells
     * which queue entry is finished.
     */
    class UploadCallback extends RequestCallBack<String> {
        private String currentVideoPath;

        public UploadCallback(String path) {
            currentVideoPath = path;
        }

        /**
         * Removes the first entry whose path matches and returns the path of the new head, or an
         * empty string once the queue is empty. For example, with queue [A, B, C] and path A, the
         * queue becomes [B, C] and B is returned.
         */
        private String getNextVideoPath(String path) {
            int size = VideoUtils.sImageItems.size();
            for (int i = 0; i < size; i++) {
                ImageItem item = VideoUtils.sImageItems.get(i);
                if (path.equals(item.getPath())) {
                    VideoUtils.sImageItems.remove(item);
                    break;
                }
            }
            if (VideoUtils.sImageItems.size() == 0)
                return "";
            return VideoUtils.sImageItems.get(0).getPath();
        }

        @Override
        public void onSuccess(ResponseInfo<String> result) {
            // Nothing happens if the activity is already finishing, for example after the user
            // confirmed abandoning the upload.
            if (!isFinishing()) {
                btnUpload.setEnabled(true);
                String nextVideoPath = getNextVideoPath(currentVideoPath);
                // An empty next path means this was the last video. The commit event then carries
                // the resource id from this final response, and the activity closes. Otherwise the
                // dialog counter advances, progress resets to 0, and the next file starts
                // uploading. With three videos, the counter reads 1, 2, then 3.
                if (TextUtils.isEmpty(nextVideoPath)) {
                    sendStudentCommitSuccessMsg(WorkUtil.getResourceId(result.result));
                    mUploadDialog.dismiss();
                    finish();
                } else {
                    mCurrentUploadCount++;
                    mUploadDialog.setProgress(0.0f);
                    mUploadDialog.setCurrent(mCurrentUploadCount);
                    upLoadVideoHomework(nextVideoPath);
                }
                // The per-video event is posted after the next upload has started, or after
                // finish() on the last video, and it names the file that just finished. Any action
                // other than the three named here gets the generic event with the parsed resource
                // id.
                if (mAction.equals("PUBLISH_GUIDANCE")) {
                    sendTeacherGuidanceSuccessMsg(result.result, currentVideoPath);
                } else if (mAction.equals("GUIDANCE_COMMIT_HOMEWORK")) {
                    sendStudentGuidanceSuccessMsg(result.result, currentVideoPath);
                } else if (mAction.equals("PUBLISH_HOMEWORK")) {
                    sendTeacherHomeworkSuccessMsg(result.result, currentVideoPath);
                } else {
                    sendSuccessMsg(WorkUtil.getResourceId(result.result), currentVideoPath);
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // After a failure the remaining videos stay in the queue. If at least one video has
            // already gone up, the count is above 1 and the activity closes. If the first video
            // failed, the user stays here and can press upload again with the same selection.
            if (!isFinishing()) {
                btnUpload.setEnabled(true);
                mUploadDialog.dismiss();
                ToastUtil.showLongToast(VideoChooseActivity.this, "上传失败，请稍后再试");
                if (mCurrentUploadCount > 1) {
                    finish();
                }
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Progress is never shown for the teacher guidance upload, so its dialog keeps the
            // value it was given when the upload started.
            if (mAction.equals("PUBLISH_GUIDANCE")) {
                return;
            }
            if (isUploading) {
                // The percentage uses long arithmetic and is truncated before it becomes a float.
                // For example, 512 of 2048 bytes gives 51200 / 2048 = 25. A result of 0 is
                // skipped.
                float progress = (100 * current) / total;
                Log.d("peng", " progress =" + progress);
                if (progress > 0) {
                    mUploadDialog.setProgress((int) progress);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A disabled button with an existing upload dialog means an upload is running, so back
        // asks for confirmation instead of leaving.
        if (mUploadDialog != null && !btnUpload.isEnabled()) {
            showInterruptDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Cancel reopens the upload dialog, which back may have closed. Confirm cancels every stored
     * request that exists and closes the activity. Callbacks that arrive afterwards see
     * isFinishing() and do nothing.
     */
    private void showInterruptDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(VideoChooseActivity.this);
        dialogBuilder.withTitle("当前任务正在上传中，您确定要放弃吗?").withMessage(null);
        dialogBuilder.withDividerColor(null).withButtonLeftText("取消").withButtonRightText("确定").setButtonLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                if (mUploadDialog != null) {
                    mUploadDialog.show();
                }
            }
        }).setButtonRightClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();

                //取消上传
                if (studentHttpHandler != null) {
                    studentHttpHandler.cancel();
                }
                if (teacherHttpHandler != null) {
                    teacherHttpHandler.cancel();
                }
                if (guidanceHttpHandler != null) {
                    guidanceHttpHandler.cancel();
                }

                finish();
            }
        }).show();
    }

    /**
     * A dialog with one button that only closes it. onCheck uses it to show the selection limit.
     */
    private void showMaxUploadDialog(String msg) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(VideoChooseActivity.this);
        dialogBuilder.withTitle(msg).withMessage(null);
        dialogBuilder.withDividerColor(null).withButtonLeftText("确定").setButtonLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }).show();
    }

    /**
     * All of these events are posted as Bundle objects on the default EventBus. Subscribers tell
     * them apart by which key is present: upload_status here, and teacher_homework_upload,
     * teacher_guidance_upload, student_guidance_commit or SubmitSuccess in the others. This
     * generic event carries a resource id parsed from the response.
     */
    private void sendSuccessMsg(String resultId, String videoPath) {
        Bundle mbBundle = new Bundle();
        mbBundle.putString("upload_status", HomeworkCreateActivity.UPLOAD_SUCCESS);
        mbBundle.putString("work_video", resultId);
        mbBundle.putString("path", videoPath);// 这里的路径是视频路径
        mbBundle.putInt("extra_type", 3);
        EventBus.getDefault().post(mbBundle);
    }

    /**
     * Used for the PUBLISH_HOMEWORK action. It passes the whole response body under extra_info
     * rather than a parsed id.
     */
    private void sendTeacherHomeworkSuccessMsg(String info, String videoPath) {
        Bundle mbBundle = new Bundle();
        mbBundle.putString("teacher_homework_upload", HomeworkCreateActivity.UPLOAD_SUCCESS);
        mbBundle.putString("extra_info", info);
        mbBundle.putString("path", videoPath);// 这里的路径是视频路径
        mbBundle.putInt("extra_type", 3);
        EventBus.getDefault().post(mbBundle);
    }

    /**
     * Used for the PUBLISH_GUIDANCE action. Like the homework event, it forwards the raw response
     * body together with the local video path.
     */
    private void sendTeacherGuidanceSuccessMsg(String info, String videoPath) {
        Bundle mbBundle = new Bundle();
        mbBundle.putString("teacher_guidance_upload", HomeworkCreateActivity.UPLOAD_SUCCESS);
        mbBundle.putString("extra_info", info);
        mbBundle.putString("path", videoPath);// 这里的路径是视频路径
        mbBundle.putInt("extra_type", 3);
        EventBus.getDefault().post(mbBundle);
    }

    /**
     * Used for the GUIDANCE_COMMIT_HOMEWORK action. Unlike the other per-video events it sets
     * answer_type instead of extra_type.
     */
    private void sendStudentGuidanceSuccessMsg(String info, String videoPath) {
        Bundle mbBundle = new Bundle();
        mbBundle.putString("student_guidance_commit", HomeworkCreateActivity.UPLOAD_SUCCESS);
        mbBundle.putString("extra_info", info);
        mbBundle.putString("path", videoPath);// 这里的路径是视频路径
        mbBundle.putString("answer_type", "4"); //='4' 表示视频作答
        EventBus.getDefault().post(mbBundle);
    }

    /**
     * Posted once, only after the last queued video has uploaded successfully, whatever the
     * action. It is sent before the per-video event for that same file.
     */
    private void sendStudentCommitSuccessMsg(String resultId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("SubmitSuccess", true);
        bundle.putString("ResId", resultId);
        EventBus.getDefault().post(bundle);
    }
}
