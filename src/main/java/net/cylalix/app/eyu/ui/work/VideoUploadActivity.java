/*
 * Previews a local video on a SurfaceView and, depending on the launching intent's action, uploads
 * it through UploadFileManager or just returns to the caller. The static launch helpers put the
 * path, user id and mode-specific extras into an intent, and initData maps the action to
 * mUploadType. The upload button checks the network, asks for confirmation on mobile data, then
 * upLoadVideo picks one upload method by type. Each method's callback posts a Bundle on EventBus,
 * sets RESULT_OK and finishes. While a request runs, btnUpload stays disabled, and the back key
 * then opens a dialog that can cancel the stored HttpHandlers. The MediaPlayer lives only between
 * surfaceCreated and surfaceDestroyed.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.utils.NetWorkUtil;
import net.cylalix.app.eyu.utils.ToastUtil;

public class VideoUploadActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Replaced in initData by the "OutputFilePath" extra, which may be null if absent. It is used
     * for playback, the thumbnail, the upload and deletion on cancel, and TextUtils.isEmpty guards
     * the upload and delete paths against null or empty.
     */
    private String mVideoPath = "";

    /**
     * Set only for the COMMIT_HOMEWORK action and sent with the student upload.
     */
    private String mHwId;

    private String mUserId;

    private String mUserName;

    /**
     * Codes set by initData: 0 publish homework, 1 student commit, 2 guidance commit, 4 publish
     * guidance, 5 upload resources. An intent whose action matches none of these keeps the default
     * 0 and behaves like publish homework.
     */
    private int mUploadType = 0;

    /**
     * 系统播放器
     */
    private MediaPlayer mediaPlayer;

    private TextView btnCancel, btnUpload;

    private SurfaceView surfaceView;

    private ImageView imgThumb, btnPlay;

    private UploadDialog mUploadDialog;

    /**
     * True only when launchToResources passes it, and then the cancel button keeps the video file
     * instead of deleting it.
     */
    private boolean isPreview = false;

    /**
     * Each upload method stores its handler here so the interrupt dialog can cancel the request.
     */
    private HttpHandler<String> studentHttpHandler;

    private HttpHandler<String> teacherHttpHandler;

    /**
     * Shared by teacherPublishGuidance and guidanceCommitHomework, so it holds whichever of the
     * two started last.
     */
    private HttpHandler<String> guidanceHttpHandler;

    /**
     * Request code 100 is also used by the resource and guidance launchers, so a caller can only
     * tell them apart by its own context.
     */
    public static void launchToPublish(FragmentActivity activity, String path, String userId) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.setAction("PUBLISH_HOMEWORK");
        intent.putExtra("OutputFilePath", path);
        intent.putExtra("UserId", userId);
        activity.startActivityForResult(intent, 100);
    }

    public static void launchToResources(FragmentActivity activity, String path, String userId,
                                         boolean isPreview) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.setAction("UPLOAD_RESOURCES");
        intent.putExtra("OutputFilePath", path);
        intent.putExtra("UserId", userId);
        intent.putExtra("isPreview", isPreview);
        // In resource mode nothing is uploaded here; the caller gets RESULT_OK and reads the path
        // it already passed.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 发布辅导活动
     */
    public static void launchToPublishGuidance(FragmentActivity activity, String path, String userId) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.setAction("PUBLISH_GUIDANCE");
        intent.putExtra("OutputFilePath", path);
        intent.putExtra("UserId", userId);
        activity.startActivityForResult(intent, 100);
    }

    public static void launchToCommitGuidance(FragmentActivity activity, String path, String userId) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.setAction("GUIDANCE_COMMIT_HOMEWORK");
        intent.putExtra("OutputFilePath", path);
        intent.putExtra("UserId", userId);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Uses request code 101, unlike the other launchers, and carries the homework id needed by
     * UploadFileManager.commit.
     */
    public static void launchToCommit(FragmentActivity activity, String path, String userId, String hwId) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.setAction("COMMIT_HOMEWORK");
        intent.putExtra("OutputFilePath", path);
        intent.putExtra("UserId", userId);
        intent.putExtra("HwId", hwId);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        // initData must run before initUI because initUI reads mUploadType to relabel the buttons.
        initData();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // surfaceDestroyed normally releases and nulls the player first, so this only acts if a
        // player is still held when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideoPath = getIntent().getStringExtra("OutputFilePath");
            mUserId = intent.getStringExtra("UserId");
            // A null action skips the mapping entirely and leaves mUploadType at 0.
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("PUBLISH_HOMEWORK")) {
                    mUploadType = 0; // 教师发布作业
                } else if (action.equals("PUBLISH_GUIDANCE")) {
                    mUploadType = 4; // 发布辅导活动
                } else if (action.equals("COMMIT_HOMEWORK")) {
                    mUploadType = 1; // 学生提交作业
                    mHwId = intent.getStringExtra("HwId");
                } else if (action.equals("GUIDANCE_COMMIT_HOMEWORK")) {
                    mUploadType = 2; // 提交辅导作业
                    // Read only in guidance commit mode; none of the launch helpers above put a
                    // "UserName" extra.
                    mUserName = intent.getStringExtra("UserName");
                } else if (action.equals("UPLOAD_RESOURCES")) {
                    mUploadType = 5; // 上传资源信息
                    isPreview = intent.getBooleanExtra("isPreview", false);
                }
            }
        }
    }

    private void initUI() {
        mUploadDialog = new UploadDialog(this, R.style.NewLoading);
        // The upload dialog intercepts the back key itself while it is shown, so onBackPressed is
        // not reached during an upload with the dialog up.
        mUploadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on the progress dialog hides it and asks whether to abandon the upload.
                // Choosing cancel there shows it again. Returning false leaves the dialog's
                // default key handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    showInterruptDialog();
                }
                return false;
            }
        });
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnUpload = (TextView) findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        imgThumb = (ImageView) findViewById(R.id.img_thumb);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);

        // Resource mode turns the pair into "back" and "next"; the next button only returns
        // RESULT_OK without any network call.
        if (mUploadType == 5) {
            btnCancel.setText("返回");
            btnUpload.setText("下一步");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancelling discards the recorded video unless it is only being previewed; the
                // boolean result of delete is ignored.
                if (!isPreview && !TextUtils.isEmpty(mVideoPath)) {
                    File file = new File(mVideoPath);
                    file.delete();
                }
                finish();
                break;
            case R.id.btn_upload:
                // Resource mode returns before the network check, so it works offline and never
                // disables btnUpload.
                if (mUploadType == 5) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // -1 means offline and only shows a toast. 0 is treated as mobile data and needs
                // confirmation, and any other value uploads at once.
                final int type = NetWorkUtil.networkType(this);
                if (type == -1) {
                    Toast.makeText(this, R.string.network_offline, Toast.LENGTH_LONG).show();
                } else if (type == 0) {
                    // The left button only closes the prompt; the right one closes it and starts
                    // the upload.
                    final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                            .getInstance(this);
                    dialogBuilder.withTitle("当前使用的是手机网络，上传视频将会产生手机流量，是否继续上传？")
                            .withMessage(null);
                    dialogBuilder
                            .withDividerColor(null)
                            .withButtonLeftText("取消").withButtonRightText("确定")
                            .setButtonLeftClick(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            }).setButtonRightClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                            upLoadVideo();
                        }
                    }).show();
                } else {
                    upLoadVideo();
                }
                break;
            case R.id.btn_play:
                // The thumbnail is hidden on the first press and never shown again, even if
                // mediaPlayer is null and nothing plays.
                imgThumb.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    // Toggles playback. icon_video_scan_2 marks the playing state, and
                    // icon_video_scan_1 marks the paused or finished state.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        btnPlay.setBackgroundResource(R.drawable.icon_video_scan_1);
                    } else {
                        mediaPlayer.start();
                        btnPlay.setBackgroundResource(R.drawable.icon_video_scan_2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Disabling btnUpload first also marks the upload as running, which onBackPressed checks. Each
     * success or failure callback enables it again.
     */
    private void upLoadVideo() {
        btnUpload.setEnabled(false);
        mUploadDialog.show();
        // Type 5 never reaches here because onClick returns early. Any type without a branch shows
        // the dialog but starts no request.
        if (mUploadType == 0) {
            teacherPublishHomework();
        } else if (mUploadType == 1) {
            studentCommitHomework();
        } else if (mUploadType == 2) {
            guidanceCommitHomework();
        } else if (mUploadType == 4) {
            teacherPublishGuidance();
        }
    }

    /**
     * 教师发布作业
     */
    private void teacherPublishHomework() {
        // With an empty or null path no request is started and teacherHttpHandler stays unchanged.
        if (!TextUtils.isEmpty(mVideoPath)) {
            UploadFileManager uploadFileManager = new UploadFileManager();
            File file = new File(mVideoPath);
            teacherHttpHandler = uploadFileManager.uploadCms(file, mUserId,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            btnUpload.setEnabled(true);
                            Bundle mbBundle = new Bundle();
                            // The key carries HomeworkCreateActivity.UPLOAD_SUCCESS so subscribers
                            // can tell this Bundle from others on the default bus. extra_type 3
                            // and the local path travel with the server result.
                            mbBundle.putString("teacher_homework_upload",
                                    HomeworkCreateActivity.UPLOAD_SUCCESS);
                            mbBundle.putString("extra_info", responseInfo.result);
                            mbBundle.putInt("extra_type", 3);
                            mbBundle.putString("path", mVideoPath);
                            EventBus.getDefault().post(mbBundle);

                            ToastUtil.showToast(VideoUploadActivity.this, "视频文件上传成功");
                            mUploadDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            mUploadDialog.dismiss();
                            btnUpload.setEnabled(true);
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (isUploading) {
                                // Long arithmetic multiplies before dividing so small fractions
                                // survive. For example, 2,500,000 of 10,000,000 bytes gives
                                // 250,000,000 / 10,000,000 = 25, and integer division truncates
                                // 25.9 to 25.
                                mUploadDialog.setProgress(100 * current / total);
                            }
                            super.onLoading(total, current, isUploading);
                        }
                    });
        }
    }

    /**
     * 发布辅导活动
     */
    private void teacherPublishGuidance() {
        if (!TextUtils.isEmpty(mVideoPath)) {
            UploadFileManager uploadFileManager = new UploadFileManager();
            File file = new File(mVideoPath);
            guidanceHttpHandler = uploadFileManager.uploadCms(file, mUserId,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The guidance callbacks do nothing once the activity is finishing,
                            // for example after the interrupt dialog called finish. This avoids
                            // touching views and posting success for an abandoned screen.
                            if (!VideoUploadActivity.this.isFinishing()) {
                                btnUpload.setEnabled(true);
                                Bundle mbBundle = new Bundle();
                                mbBundle.putString("teacher_guidance_upload",
                                        HomeworkCreateActivity.UPLOAD_SUCCESS);
                                mbBundle.putString("extra_info", responseInfo.result);
                                mbBundle.putString("path", mVideoPath);
                                mbBundle.putInt("extra_type", 3);
                                EventBus.getDefault().post(mbBundle);

                                ToastUtil.showToast(VideoUploadActivity.this, "视频文件上传成功");
                                mUploadDialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (!VideoUploadActivity.this.isFinishing()) {
                                mUploadDialog.dismiss();
                                btnUpload.setEnabled(true);
                            }
                        }

                        // Unlike the homework uploads, no progress is passed to mUploadDialog in
                        // this mode.
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                        }
                    });
        }
    }

    /**
     * 学生提交作业
     */
    private void studentCommitHomework() {
        if (!TextUtils.isEmpty(mVideoPath)) {
            UploadFileManager uploadFileManager = new UploadFileManager();
            File file = new File(mVideoPath);
            // The student path uses commit, which also sends mHwId, rather than uploadCms.
            studentHttpHandler = uploadFileManager.commit(file, mUserId,
                    mHwId, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            btnUpload.setEnabled(true);
                            Log.e("peng", "onSuccess, responseInfo=" + responseInfo);
                            if (responseInfo != null) {
                                Log.e("peng", "onSuccess, responseInfo.result=" + responseInfo.result);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("SubmitSuccess", true);
                            // The subscriber receives a SubmitSuccess flag and the resource id
                            // that WorkUtil.getResourceId extracts from the raw response, instead
                            // of the raw result.
                            bundle.putString("ResId", WorkUtil.getResourceId(responseInfo.result));
                            EventBus.getDefault().post(bundle);
                            ToastUtil.showToast(VideoUploadActivity.this, "视频文件上传成功");
                            mUploadDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            mUploadDialog.dismiss();
                            Log.e("peng", "onFailure, error=" + msg);
                            btnUpload.setEnabled(true);
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (isUploading) {
                                mUploadDialog.setProgress(100 * current / total);
                            }
                            super.onLoading(total, current, isUploading);
                        }
                    });
        }
    }

    /**
     * 提交辅导作业
     */
    private void guidanceCommitHomework() {
        if (!TextUtils.isEmpty(mVideoPath)) {
            UploadFileManager uploadFileManager = new UploadFileManager();
            File file = new File(mVideoPath);
            // Guidance answers go through the same uploadCms call as teacher uploads and reuse
            // guidanceHttpHandler.
            guidanceHttpHandler = uploadFileManager.uploadCms(file, mUserId,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (!VideoUploadActivity.this.isFinishing()) {
                                btnUpload.setEnabled(true);
                                Bundle mbBundle = new Bundle();
                                mbBundle.putString("student_guidance_commit",
                                        HomeworkCreateActivity.UPLOAD_SUCCESS);
                                mbBundle.putString("extra_info", responseInfo.result);
                                mbBundle.putString("path", mVideoPath);
                                // The answer type is sent as the string "4", while the teacher
                                // modes send an int extra_type of 3.
                                mbBundle.putString("answer_type", "4");
                                EventBus.getDefault().post(mbBundle);

                                ToastUtil.showToast(VideoUploadActivity.this, "视频文件上传成功");
                                mUploadDialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (!VideoUploadActivity.this.isFinishing()) {
                                mUploadDialog.dismiss();
                                btnUpload.setEnabled(true);
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // An enabled upload button means no request is running, so back behaves normally.
        // Otherwise the user must confirm abandoning the upload.
        if (btnUpload.isEnabled()) {
            super.onBackPressed();
        } else {
            showInterruptDialog();
        }
    }

    /**
     * The left button restores the progress dialog that the back handler hid. The right button
     * cancels every handler that has been set and finishes without deleting the video file.
     * Callbacks that still arrive afterwards are skipped only in the two guidance methods, through
     * their isFinishing checks.
     */
    private void showInterruptDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                .getInstance(VideoUploadActivity.this);
        dialogBuilder.withTitle("当前任务正在上传中，您确定要放弃吗?").withMessage(null);
        dialogBuilder
                .withDividerColor(null)
                .withButtonLeftText("取消").withButtonRightText("确定")
                .setButtonLeftClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        if (mUploadDialog != null) {
                            mUploadDialog.show();
                        }
                    }
                }).setButtonRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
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
     * Size changes are ignored, so the player keeps the display it was given in surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is built each time the surface appears, because surfaceDestroyed releases
        // the previous one. prepare is synchronous and blocks the main thread until the file is
        // ready.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(mVideoPath);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setLooping(false);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepare();
            ImageLoader.getInstance().displayImage("file://" + mVideoPath, imgThumb);
            // Resetting the icon on completion lets the next press of btnPlay take the start
            // branch again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    btnPlay.setBackgroundResource(R.drawable.icon_video_scan_1);
                }
            });

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Nulling the field after release makes onDestroy and the play button skip the dead
            // player until a new surface creates another.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
