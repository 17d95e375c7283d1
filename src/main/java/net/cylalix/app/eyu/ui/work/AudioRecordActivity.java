/*
 * Drives a one-file MP3 recording screen. The record button runs BaseActivity's permission check
 * with request 100, which calls back through onRequestPermissionsSuccess into recordAudio to
 * start, pause or resume the MP3Recorder while a Chronometer shows the elapsed time. Finishing,
 * from the finish button or a screen-off event, stops the clock, turns its text into whole seconds
 * and stops the recorder. If the file then plays for over one second, it is handed on through
 * ToNextActivity. The flags isFirstFlag, isRecording, isSaveFlag and isCustomFinished are shared
 * by these paths and decide what the back key, the save dialog and the stop step do.
 */
package net.cylalix.app.eyu.ui.work;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.work.audio.ScreenListener;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Records one MP3 with pause and resume, then passes the file, the user id and the length in
 * seconds to AudioPlayActivity. The launch action picks which extras are sent. Started without an
 * action (for a result), it hands the file back to the caller as musicUrls instead.
 */
public class AudioRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton leftBtn;

    private TextView text_status;

    private Button finishBtn;

    private Button recordBtn;

    private Chronometer chronometer;

    private MP3Recorder mRecorder;

    /**
     * Full path of the MP3, built once in onCreate from the audio folder and the current date;
     * creating, measuring, deleting and handing off the recording all read this same path.
     */
    private String fileName;

    private File mp3File;

    private ScreenListener mScreenListener;

    private MediaPlayer mediaPlayer;

    /**
     * True until recordStart runs, and true again after setAudioFinish; while it is true, the
     * record button starts a new recording and back simply closes the screen.
     */
    private boolean isFirstFlag = true;// 是否是第一次

    private boolean isRecording = false;// 是否正在录音

    /**
     * Set by the no-volume callback and by showSaveDialog; while it is true, recordStop neither
     * forwards nor deletes the file.
     */
    private boolean isCustomFinished = false; // 录音完成

    /**
     * Set only by setAudioFinish, after which back closes the screen without asking.
     */
    private boolean isSaveFlag = false;// 是否已保存

    /**
     * Cleared in the no-volume callback so recordStop does not also show the too-short toast.
     */
    private boolean isShowTag = true;

    private String mUserId;
    private String HwId;
    private String action;

    /**
     * Whole seconds read from the chronometer text in setAudioFinish, e.g. "02:05" gives 125;
     * passed on as the MP3Duration extra.
     */
    private int MP3Duration = 0;

    /**
     * Each launcher sets an action and UserId; ToNextActivity later switches on that action to
     * build the matching extras.
     */
    public static void launchToPublish(Context context, String UserId) {
        Intent intent = new Intent(context, AudioRecordActivity.class);
        intent.setAction("PUBLISH_HOMEWORK");
        intent.putExtra("UserId", UserId);
        context.startActivity(intent);
    }
    public static void launchToPublishGuidance(Context context, String UserId) {
        Intent intent = new Intent(context, AudioRecordActivity.class);
        intent.setAction("PUBLISH_GUIDANCE");
        intent.putExtra("UserId", UserId);
        context.startActivity(intent);
    }
    public static void launchToCommitGuidance(Context context, String UserId) {
        Intent intent = new Intent(context, AudioRecordActivity.class);
        intent.setAction("GUIDANCE_COMMIT_HOMEWORK");
        intent.putExtra("UserId", UserId);
        context.startActivity(intent);
    }
    public static void launchToCommit(Context context, String UserId,
                                      String HwId) {
        Intent intent = new Intent(context, AudioRecordActivity.class);
        intent.setAction("COMMIT_HOMEWORK");
        intent.putExtra("UserId", UserId);
        intent.putExtra("HwId", HwId);
        context.startActivity(intent);
    }

    /**
     * intiMp3 must run before any recordStart, since the file is created from fileName. The
     * permission check with request 99 can only lead to a toast in onRequestPermissionsSuccess;
     * recording starts only through request 100 from the record button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_rec);
        initData();
        initUI();
        intiMp3();
        checkPermissions(99, PermissionsUtil.PEIMISSIONS_RECORD_AUDIO);
    }

    private void intiMp3() {
        fileName = FileUtil.getAudioFilePath() + File.separator + DateUtil.getCurDateForFileName() + ".mp3";
    }

    private void initUI() {
        text_status = (TextView) findViewById(R.id.text_status);
        chronometer = (Chronometer) findViewById(R.id.audio_chronometer);

        leftBtn = (ImageButton) findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

        recordBtn = (Button) findViewById(R.id.recordBtn);
        recordBtn.setOnClickListener(this);

        finishBtn = (Button) findViewById(R.id.finishBtn);
        finishBtn.setOnClickListener(this);

        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() { // 锁屏时结束录音

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // If nothing has been recorded yet, setAudioFinish only shows the no-record toast.
                setAudioFinish();
            }

            @Override
            public void onUserPresent() {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserId = intent.getStringExtra("UserId");
            HwId = intent.getStringExtra("HwId");
            action = intent.getAction();
        }
    }

    /**
     * Switches the UI to the recording state before creating the file. If creating the file or
     * starting the recorder throws, the screen closes with a toast. The chronometer base is set to
     * now, so the display starts at 00:00.
     */
    private void recordStart() {

        isRecording = true;
        text_status.setText(R.string.mic_recording);
        recordBtn.setBackgroundResource(R.drawable.audio_pause_selector);
        isFirstFlag = false;

        finishBtn.setBackgroundResource(R.drawable.audio_finish_selector);

        finishBtn.setTextColor(Color.parseColor("#f3f3f3"));

        mp3File = new File(fileName);
        try {
            mp3File.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
            ToastUtil.showLongToast(this, "创建录音文件失败,请检查存储卡是否挂载");
            finish();
            releaseRecource();
            return;
        }
        mRecorder = new MP3Recorder(mp3File);
        mRecorder.setOmp3RecoderListener(new MP3Recorder.OnMp3RecoderListener() {

            // Raised by the recorder. It marks the session finished and silences the too-short
            // toast, so recordStop will neither forward nor complain, then closes the screen.
            @Override
            public void onRecordBaned() {
                isCustomFinished = true;
                isShowTag = false;
                ToastUtil.showLongToast(AudioRecordActivity.this, R.string.mic_no_volume);
                finish();
                releaseRecource();

            }
        });
        try {
            mRecorder.start();
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(this, "录音失败,请检查相关权限");
            finish();
            releaseRecource();
        }
    }

    /**
     * Measures the stopped file with MediaPlayer: over 1000 ms it moves on to ToNextActivity,
     * otherwise the file is deleted.
     */
    private void recordStop() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
        dismissdialog();
        if (!isCustomFinished) {
            // 长度大于1秒有效
            if (getAudioDuration(fileName) > 1000) {
                ToNextActivity();
            } else {
                File mf = new File(fileName);
                if (mf != null) {
                    mf.delete();
                }
                if (isShowTag) {
                    ToastUtil.showToast(this, R.string.mic_time_short);
                }
            }
        }
    }

    /**
     * Stops the clock first so its text freezes at the paused time, which RecoderGoOn later reads
     * back. Any exception closes the screen with a toast.
     */
    void RecoderPause() {
        try {
            if (mRecorder != null) { // 正在录音
                chronometer.stop();
                mRecorder.setPause(true);
                isRecording = false;
                text_status.setText(R.string.mic_record_pause);
                recordBtn.setBackgroundResource(R.drawable.audio_record_selector);

                mRecorder.setPause(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(this, "录音失败,请检查相关权限");
            finish();
            releaseRecource();
        }
    }

    void RecoderGoOn() {
        if (mRecorder != null) {
            isRecording = true;

            mRecorder.setPause(false);
            // The frozen text, e.g. "01:30", becomes a base of now minus 90000 ms, so the display
            // carries on from 01:30 instead of counting the paused time.
            chronometer.setBase(convertStrTimeToLong(chronometer.getText().toString()));
            chronometer.start();
            text_status.setText(R.string.mic_recording);
            recordBtn.setBackgroundResource(R.drawable.audio_pause_selector);

            mRecorder.setPause(false);
        }
    }

    /**
     * Releases any earlier player before making a new one, so at most one is held. It prepares the
     * player on fileName and returns getDuration in milliseconds. Set-up errors are only printed,
     * so a file that cannot be read yields whatever getDuration then returns.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private long getAudioDuration(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fileName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer.getDuration();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request code is not checked: a RESULT_OK from the next screen, started with 120,
        // closes this one too.
        if (resultCode == RESULT_OK) {
            finish();
            releaseRecource();
        }

    }

    private void releaseRecource() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground pauses the recorder if one exists; the record button then resumes
        // it.
        super.onPause();
        RecoderPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the screen listener so onScreenOff cannot reach setAudioFinish after
        // teardown, then stops the recorder and releases the duration player.
        if (mScreenListener != null) {
            mScreenListener.unregisterListener();
        }
        releaseRecource();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Three outcomes: with nothing recorded yet the screen closes at once, a finished
        // recording closes at once, and a started but unfinished one pauses and asks whether to
        // save.
        if (isFirstFlag) {
            finish();
            releaseRecource();
        } else {
            if (isSaveFlag) {// 保存
                finish();
                releaseRecource();
            } else {
                showSaveDialog();
            }
        }
    }

    private void showSaveDialog() {

        // Set before the dialog appears, so a later recordStop will not forward the file.
        isCustomFinished = true;

        if (isRecording) {
            if (mRecorder != null) {
                text_status.setText(R.string.mic_record_pause);
                recordBtn.setBackgroundResource(R.drawable.audio_record_selector);

                mRecorder.setPause(true);
                isRecording = false;
            }
        }

        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.isCancelableOnTouchOutside(false);
        dialogBuilder.withTitle(getString(R.string.mic_save_tip)).withMessage(null).withDividerColor(null)
                .withButtonLeftText(getString(R.string.cancel)).withButtonRightText(getString(R.string.save))
                .setButtonLeftClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        finish();
                        releaseRecource();
                    }
                }).setButtonRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save stops the recorder before closing, while cancel leaves the stop to
                // releaseRecource.
                dialogBuilder.dismiss();
                mRecorder.stop();
                finish();
                releaseRecource();
            }
        }).show();

    }

    /**
     * Parses Chronometer text of the form "MM:SS" or "H:MM:SS" into milliseconds and returns the
     * elapsed-realtime base that would show that value now. Any other shape counts as 0, giving a
     * base of now.
     */
    protected long convertStrTimeToLong(String strTime) {
        String[] timeArry = strTime.split(":");
        long longTime = 0;
        if (timeArry.length == 2) {// 分秒
            longTime = Integer.parseInt(timeArry[0]) * 1000 * 60 + Integer.parseInt(timeArry[1]) * 1000;

        } else if (timeArry.length == 3) {// 时分秒
            longTime = Integer.parseInt(timeArry[0]) * 1000 * 60 * 60 + Integer.parseInt(timeArry[1]) * 1000 * 60
                    + Integer.parseInt(timeArry[2]) * 1000;
        }

        return SystemClock.elapsedRealtime() - longTime;

    }

    /**
     * Same parsing in whole seconds, e.g. "1:02:05" gives 3600 + 120 + 5 = 3725; any other shape
     * returns 0.
     */
    protected int convertStrTimeToSeconds(String strTime) {
        String[] timeArry = strTime.split(":");
        int longTime = 0;
        if (timeArry.length == 2) {// 分秒
            longTime = Integer.parseInt(timeArry[0]) * 60 + Integer.parseInt(timeArry[1]);

        } else if (timeArry.length == 3) {// 时分秒
            longTime = Integer.parseInt(timeArry[0]) * 60 * 60 + Integer.parseInt(timeArry[1]) * 60
                    + Integer.parseInt(timeArry[2]);
        }
        return longTime;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                onBackPressed();
                break;
            // Recording is toggled only after the permission check comes back with request code
            // 100.
            case R.id.recordBtn:
                checkPermissions(100, PermissionsUtil.PEIMISSIONS_RECORD_AUDIO);
                break;
            case R.id.finishBtn:
                setAudioFinish();
                break;

            default:
                break;
        }
    }

    /**
     * The first press starts a recording, and each later press toggles between pause and resume.
     */
    private void recordAudio() {
        if (isFirstFlag) { // 开始录音
            recordStart();
        } else {
            if (isRecording) {// 录音中
                RecoderPause();// 暂停录音
            } else {// 录音暂停，继续
                RecoderGoOn();// 继续录音
            }
        }
    }

    @Override
    protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
        // With request 100 and a false flag from the base class, the record button press is acted
        // on; a true flag only shows a grant toast, whatever the code.
        if (requestCode == 100 && request == false) {
            recordAudio();
        } else if (request == true) {
            ToastUtil.showToast(this, "授权成功");
        }
    }

    @Override
    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
        ToastUtil.showToast(this, "录音功能需要获取相关权限才能正常使用");
    }

    /**
     * Stops the chronometer before reading its text so MP3Duration matches the time shown.
     * Resetting isFirstFlag makes the next press start over, and setting isSaveFlag stops back
     * from asking. The tip dialog is shown before recordStop, which calls dismissdialog once the
     * recorder has stopped.
     */
    void setAudioFinish() {
        if (isFirstFlag) {
            ToastUtil.showToast(this, R.string.mic_no_record);
        } else {
            recordBtn.setBackgroundResource(R.drawable.audio_record_selector);
            isRecording = false;
            isFirstFlag = true;
            isSaveFlag = true;
            if (chronometer != null) {
                chronometer.stop();
                MP3Duration = convertStrTimeToSeconds(chronometer.getText().toString());
            }
            text_status.setText(R.string.mic_record);
            finishBtn.setBackgroundResource(R.drawable.audio_finish_unclick);
            finishBtn.setTextColor(Color.parseColor("#7ed3be"));
            showDialog(R.string.mic_tip);
            recordStop();
        }
    }

    private void ToNextActivity() {

        // Only COMMIT_HOMEWORK forwards HwId. An action matching none of the four launches
        // nothing; without an action (started for a result) the recording goes back as musicUrls.
        if (action == null) {
            setResult(RESULT_OK, new Intent().putExtra("musicUrls", fileName));
            finish();
        } else if (action.equals("PUBLISH_HOMEWORK")) {
            // Request code 120; a RESULT_OK from that screen ends this one in onActivityResult.
            Intent intent = new Intent(this, AudioPlayActivity.class);
            intent.setAction("PUBLISH_HOMEWORK");
            intent.putExtra("UserId", mUserId);
            intent.putExtra("filePath", fileName);
            intent.putExtra("MP3Duration", MP3Duration);
            startActivityForResult(intent, 120);
        } else if (action.equals("PUBLISH_GUIDANCE")) {
            Intent intent = new Intent(this, AudioPlayActivity.class);
            intent.setAction("PUBLISH_GUIDANCE");
            intent.putExtra("UserId", mUserId);
            intent.putExtra("filePath", fileName);
            intent.putExtra("MP3Duration", MP3Duration);
            startActivityForResult(intent, 120);
        } else if (action.equals("COMMIT_HOMEWORK")) {
            Intent intent = new Intent(this, AudioPlayActivity.class);
            intent.setAction("COMMIT_HOMEWORK");
            intent.putExtra("UserId", mUserId);
            intent.putExtra("HwId", HwId);
            intent.putExtra("filePath", fileName);
            intent.putExtra("MP3Duration", MP3Duration);
            startActivityForResult(intent, 120);
        } else if (action.equals("GUIDANCE_COMMIT_HOMEWORK")) {
            // This branch also needs the launching intent to still be present before it starts the
            // next screen.
            Intent i = getIntent();
            if (i != null) {
                Intent intent = new Intent(this, AudioPlayActivity.class);
                intent.setAction("GUIDANCE_COMMIT_HOMEWORK");
                intent.putExtra("UserId", mUserId);
                intent.putExtra("filePath", fileName);
                intent.putExtra("MP3Duration", MP3Duration);
                startActivityForResult(intent, 120);
            }
        }
    }
}
