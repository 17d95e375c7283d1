/*
 * Records an MP4 video from the camera and microphone, then hands the file to VideoUploadActivity
 * in one of five modes chosen by the intent action. Static launch methods set the action plus user
 * and homework extras, and onCreate reads them back and wires up the views. Once the preview
 * surface exists a permission check runs; on success the camera is opened, unlocked and attached
 * to a MediaRecorder that is prepared with a fresh timestamped output path. The record button
 * toggles start and stop on that recorder, sharing isRecording and the chronometer base as state.
 * Surface destruction and onDestroy release the recorder before the camera.
 */
package net.cylalix.app.eyu.ui.work;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.pick.VideoUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.resources.ResourcesVideoChooseActivity;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.LocalFileControl;

/**
 * 
 * Description: 视频录制
 * 
 */
public class VideoRecordActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback{

    private TextView btnCancel;
    private ImageView btnRecord;
    private SurfaceView surfaceview;
    private Chronometer chronometer;
    
    /**
     * Opened in onRequestPermissionsSuccess and unlocked there for the recorder, then relocked in
     * releaseMediaRecorder before releaseCamera releases it.
     */
    private Camera camera;
    /**
     * Null until permission setup succeeds and again after releaseMediaRecorder; while null, the
     * record button does nothing.
     */
    private MediaRecorder recorder;
    
    /**
     * Output file of the currently prepared recorder. It stays empty until preparation sets it, so
     * cancel and upload skip it while it is empty.
     */
    private String outputFilePath = "";
    
    /**
     * Copied from outputFilePath only after a successful stop, so both fields then name the same
     * file and cancel deletes it either way.
     */
    private String recordedFilePath = "";
    
    /**
     * Action string set by the launch method; it selects the upload mode and whether
     * onActivityResult returns a result.
     */
    private String mAction;
    private String mUserId;
    /**
     * Only launchToCommit supplies this extra; in every other mode it is null.
     */
    private String mHwId;
    
    /**
     * Decides whether a record tap stops or starts, and whether releaseMediaRecorder calls stop.
     */
    private boolean isRecording = false;
    
    /**
     * Passed to checkPermissions and matched in both permission callbacks, so the three values
     * must agree.
     */
    public static final int PERMISSION_REQUESTCODE_CAMERA_VIDEO = 101;
    
    /**
     * Permissions requested before the camera is opened: microphone, camera and external storage
     * write.
     */
    final String[] permissions_camera = new String[] {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    
    /**
     * Treats the file as usable when FileInputStream.available() reports more than zero bytes. A
     * zero-length file shows the audio-permission toast, finishes the screen and returns false. If
     * opening or reading throws, it returns true and leaves the existence check to
     * launchVideoUploadActivity.
     */
    private boolean checkMp4Workable() {
        File file = new File(outputFilePath);

        try {
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            fis.close();
            boolean b = size == 0 ? false : true;
            if (!b) {
                Toast.makeText(VideoRecordActivity.this, "录像失败,请检查是否打开录音权限", Toast.LENGTH_SHORT).show();
                finish();
            }
            
            return size == 0 ? false : true;
        } catch (IOException e) {
            return true;
        }

    }
    
    //发作业摄像方式
    public static void launchToPublish(Context context,String userId){
        Intent intent = new Intent(context, VideoRecordActivity.class);
        // Each launcher sets one action string that launchVideoUploadActivity later compares
        // exactly, so the literals must stay identical in both places.
        intent.setAction("PUBLISH_HOMEWORK");// 发作业
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }
    
    //资源摄像方式
    public static void launchToResources(Activity context,String userId){
    	Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.setAction("UPLOAD_RESOURCES");// 上传资源
        intent.putExtra("UserId", userId);
        // Only this launcher starts for a result, so the caller can receive outputFilePath back
        // through onActivityResult below.
        context.startActivityForResult(intent,ResourcesVideoChooseActivity.RESULT_VIDEO_RECORD);
    }
    
    //发指导摄像方式
    public static void launchToPublishGuidance(Context context,String userId){
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.setAction("PUBLISH_GUIDANCE");// 发指导
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }
    
    //向指导老师提交作业摄像方式
    public static void launchToCommitGuidance(Context context,String userId){
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.setAction("GUIDANCE_COMMIT_HOMEWORK");// 向指导老师提交作业
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }
    
    //提交作业摄像方式
    public static void launchToCommit(Context context,String userId, String hwId){
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.setAction("COMMIT_HOMEWORK");// 向教师提交作业
        intent.putExtra("UserId", userId);
        // The only launcher that also passes a homework id, which is forwarded in COMMIT_HOMEWORK
        // mode.
        intent.putExtra("HwId", hwId);
        context.startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result closes this screen regardless of request code. Only in resource-upload
        // mode is outputFilePath handed back to this screen's caller; any other result code leaves
        // the screen open.
        if(resultCode == RESULT_OK){
        	if ("UPLOAD_RESOURCES".equals(mAction)) {
        		Intent intent = new Intent();
            	intent.putExtra("outputFilePath", outputFilePath);
            	setResult(RESULT_OK,intent);
			}
            
            finish();
        }
    }
    
        @Override
        protected void onCreate(Bundle icicle) {
                super.onCreate(icicle);

                getWindow().setFormat(PixelFormat.TRANSLUCENT);
                setContentView(R.layout.activity_video_record);
                // Intent extras are read before the surface callback is registered, because that
                // callback eventually leads to launchVideoUploadActivity, which needs mAction.
                initData();
                initUI();
        }

        private void initData() {
        	Intent intent = getIntent();
            // With no intent, mAction stays null and launchVideoUploadActivity opens nothing.
            if(intent!=null){
                mAction = intent.getAction();
                mUserId = intent.getStringExtra("UserId");
                mHwId = intent.getStringExtra("HwId");
            }
        }
        
        private void initUI() {
                btnCancel = (TextView)findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(this);
                btnRecord = (ImageView)findViewById(R.id.btn_record);
                btnRecord.setOnClickListener(this);

                surfaceview = (SurfaceView)findViewById(R.id.surfaceview);
                // Registering this callback starts the chain: surfaceCreated triggers the
                // permission check and recorder setup.
                surfaceview.getHolder().addCallback(this);
                surfaceview.getHolder().setKeepScreenOn(true);
                
                chronometer = (Chronometer)findViewById(R.id.chronometer);
                
        }


        @Override
        public void onClick(View v) {
                switch(v.getId()) {
                case R.id.btn_cancel:
                        // outputFilePath is set as soon as the recorder is prepared, even if
                        // recording never started, so the exists check avoids deleting a file that
                        // was never written.
                        if(!TextUtils.isEmpty(outputFilePath)){
                                File outFile = new File(outputFilePath);
                            if(outFile.exists()){
                                outFile.delete();
                            }
                        }
                        if(!TextUtils.isEmpty(recordedFilePath)){
                                new File(recordedFilePath).delete();
                        }
                        finish();
                        break;
                case R.id.btn_record:
                        // Taps before the recorder is prepared are ignored.
                        if(recorder != null){
                                if(isRecording){
                                        //和开始的时间相比，间隔不足1.5s
                                        if(SystemClock.elapsedRealtime()-chronometer.getBase()<1500){
                                                
                                        }else{
                                            try {
                                                // MediaRecorder.stop throws a RuntimeException when
                                                // no valid data was captured. In that case the
                                                // partial file is deleted, the screen closes and
                                                // break leaves the switch.
                                                recorder.stop();
                                            } catch (Exception e) {
                                                new File(outputFilePath).delete();
                                                Toast.makeText(this, "录像失败", Toast.LENGTH_SHORT).show();
                                                finish();
                                                break;
                                                
                                            }
                                        chronometer.stop();
                                        chronometer.setVisibility(View.GONE);
                                        recordedFilePath = outputFilePath;
                                        
                                        // Only a non-empty file is scanned and handed on; an empty
                                        // one has already finished the screen inside
                                        // checkMp4Workable.
                                        if(checkMp4Workable()){
                                        if (!TextUtils.isEmpty(outputFilePath) && new File(outputFilePath).exists()) {
                                                // Asks the media scanner to index the new file so
                                                // other apps can see it.
                                                VideoUtils.scanFileAsync(this, outputFilePath);
                                        }
                                        launchVideoUploadActivity();
                                        }
                                        btnRecord.setBackgroundResource(R.drawable.icon_video_record_1);
                                        }
                                }else{
                                     try {
                                         recorder.start();
                                     } catch (Exception e) {
                                         Toast.makeText(this, "开启录像失败\n请检查是否打开相关权限", Toast.LENGTH_SHORT).show();
                                         finish();
                                     }
                                        chronometer.setVisibility(View.VISIBLE);
                                        // The base uses elapsedRealtime, the same clock the stop
                                        // branch subtracts it from to enforce the 1500 ms minimum.
                                        chronometer.setBase(SystemClock.elapsedRealtime());
                                        chronometer.start();
                                        isRecording = true;
                                        
                                        btnRecord.setBackgroundResource(R.drawable.icon_video_record_2);
                                }
                        }
                        break;
                default:
                        break;
                }
        }


        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void releaseSurfaceView() {
         // 释放SurfaceView
            surfaceview.getHolder().getSurface().release();
        }
        
        private void releaseMediaRecorder() {
                
                Log.d("releaseMediaRecorder");
                    // Each step sits in its own try block, so a failure in one still lets the
                    // later steps run. Order: detach the preview, stop only if recording, release,
                    // then relock the camera.
                    if (recorder != null) {
                        
                        try {
                            
                            recorder.setPreviewDisplay(null); //用于设置视频画面的显示
                        } catch (Exception e) {
                            Log.e("recorder.setPreviewDisplay:", e);
                            e.printStackTrace();
                        }
                        
                        try {
                            //过早时候立即停止，可能会抛出异常。
                            if(isRecording){
                                recorder.stop();
                            }
                            
                        } catch (Exception e) {
                            Log.e("recorder.stop:", e);
                            e.printStackTrace();
                        }
                        
                        try {
                            recorder.release();
                            // Nulling only after a successful release makes later calls from
                            // surfaceDestroyed or onDestroy skip this block.
                            recorder = null;
                        } catch (Exception e) {
                            Log.e("recorder.release():", e);
                            e.printStackTrace();
                        }
                        
                        if (camera != null) {
                            // Reclaims the camera that onRequestPermissionsSuccess unlocked for
                            // the recorder, so releaseCamera can release it.
                            camera.lock();
                        }
                        
                    }

        }

        private void releaseCamera() {
            Log.d("releaseCamera:");
            // Steps are guarded separately, and camera becomes null once released, so a second
            // call from onDestroy after surfaceDestroyed does nothing.
            if (camera != null) {
                
                try {
                    camera.setPreviewCallback(null);
                } catch (Exception e) {
                    Log.e("camera.setPreviewCallback:", e);
                    e.printStackTrace();
                }
                
                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    Log.e("camera.stopPreview:", e);
                    e.printStackTrace();
                }
                
                try {
                    camera.release();
                    camera = null;
                } catch (Exception e) {
                    Log.e("onRequestPermissionsResult camera.release:", e);
                    e.printStackTrace();
                }
                
            }
        }

        // 释放mediarecorder对象在Activity的onDestroy()方法里调用Release()方法
            @Override
            protected void onDestroy() {
                super.onDestroy();
                chronometer.setVisibility(View.GONE);
                // surfaceDestroyed may already have released recorder and camera; the null checks
                // inside these methods make the repeated calls harmless.
                releaseSurfaceView();
                releaseMediaRecorder();
                releaseCamera();
                if(isRecording){
                    chronometer.stop();
                    isRecording=false;
                }
            }
            

        private void launchVideoUploadActivity() {
                // Requires the recorded file to exist. A null or unrecognised action opens
                // nothing, and the screen stays as it is.
                if(!TextUtils.isEmpty(outputFilePath) && new File(outputFilePath).exists()){
                        if(mAction != null){
                                if(mAction.equals("PUBLISH_HOMEWORK")){
                                        VideoUploadActivity.launchToPublish(this, outputFilePath,mUserId);
                                }else if(mAction.equals("PUBLISH_GUIDANCE")){
                                        VideoUploadActivity.launchToPublishGuidance(this, outputFilePath,mUserId);
                                }else if(mAction.equals("COMMIT_HOMEWORK")){
                                        VideoUploadActivity.launchToCommit(this, outputFilePath,mUserId,mHwId);
                                }else if(mAction.equals("GUIDANCE_COMMIT_HOMEWORK")){
                                        VideoUploadActivity.launchToCommitGuidance(this, outputFilePath,mUserId);
                                }else if (mAction.equals("UPLOAD_RESOURCES")) {
                                		// Resource mode passes an extra false flag that no other
                                		// mode uses.
                                		VideoUploadActivity.launchToResources(this, outputFilePath,mUserId,false);
                                }
                        }
                }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                        int height) {
                
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
                
                
                // Setup waits for the surface because both the camera preview and the recorder
                // preview need this holder. A recreated surface repeats the whole setup with a new
                // output path.
                checkPermissions(PERMISSION_REQUESTCODE_CAMERA_VIDEO, permissions_camera);
                
            
                
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
                // The recorder is released first because it still holds the unlocked camera.
                // isRecording is reset so the next surface starts idle.
                releaseMediaRecorder();
                releaseCamera();
                isRecording=false;
        }

        @Override
        protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
            Log.d("onRequestPermissionsResult request:"+request);
            try {
                if (requestCode == PERMISSION_REQUESTCODE_CAMERA_VIDEO) {
                    // A new MediaRecorder is empty, so reset changes nothing here, but it starts
                    // the required configuration sequence from the initial state.
                    recorder = new MediaRecorder();
                    recorder.reset();
                    // Camera.open() opens the first back-facing camera and returns null if there
                    // is none. Null skips the setup block and leaves recorder unprepared.
                    camera = Camera.open();
                    
                    if (camera != null && recorder != null) {
                        
                        // The 90 degree display rotation matches setOrientationHint(90) below, so
                        // the preview and the saved file share the same portrait orientation.
                        camera.setDisplayOrientation(90);
                        Camera.Parameters p = camera.getParameters();
                        // Prefers continuous video focus, falls back to auto focus, and otherwise
                        // leaves the focus mode unchanged.
                        if(p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }else if(p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                        // Preview size matches the 640x480 video size set on the recorder.
                        p.setPreviewSize(640, 480);
                        camera.setParameters(p);
                        
                        try {
                            camera.setPreviewDisplay(surfaceview.getHolder()); //将Surface Holder设置（绑定）到Camera，以便可以将画面输出到屏幕
                        } catch (IOException e) {
                            Log.e("camera.setPreviewDisplay:", e);
                            e.printStackTrace();
                        }
                        camera.startPreview();
                        // The camera must be unlocked after the preview starts and before
                        // setCamera, or the recorder cannot take control of it.
                        camera.unlock();
                        
                        recorder.setCamera(camera);//这里必须先解锁并设置照相机属性后，再设置mediarecorder
                        recorder.setPreviewDisplay(surfaceview.getHolder().getSurface()); //预览窗口，mediarecorder获取图像
                        // MediaRecorder enforces this order: sources first, then output format,
                        // then encoders and size, and prepare last. Moving a setter earlier or
                        // later throws IllegalStateException.
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频获取源
                        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//视频图像来源
                        
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); //录制内容输出格式
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 音频编码格式
                        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); //视频编码格式
                        recorder.setVideoSize(640, 480);
                        // 512 * 1024 = 524288 bits per second.
                        recorder.setVideoEncodingBitRate(512 * 1024);
                        recorder.setOrientationHint(90);
                        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                            @Override
                            public void onError(MediaRecorder mr, int what, int extra) {
                            }
                        });
                        
                        // A new path is built on every preparation from the video folder and a
                        // timestamp-based name.
                        outputFilePath = LocalFileControl.getInstance(this).getVideoPath() + "/" + DateUtil.getCurDateForFileName()+".mp4";
                    
                        recorder.setOutputFile(outputFilePath);
                        recorder.prepare();//预期准备
                    }
                    
                }
            } catch (Exception e) {
                // Any failure during setup, including prepare, shows a toast and closes the
                // screen.
                Toast.makeText(this, "开启摄像头失败,请检查是否打开相关权限", Toast.LENGTH_SHORT).show();
                Log.d("camera:", e);
                
                finish();
            } 
            
        }

        @Override
        protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
            // Other request codes are ignored, so only the camera request closes this screen.
            if (requestCode == PERMISSION_REQUESTCODE_CAMERA_VIDEO) {
                Toast.makeText(this, "开启摄像头失败,请检查是否打开相关权限", Toast.LENGTH_SHORT).show();

                finish();
            }
        }
}
