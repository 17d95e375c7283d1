/*
 * Opens the system camera's video capture aimed at a new timestamped .3gp file on external
 * storage, then hands the resulting path to UserVideoPreviewActivity. onCreate finishes at once
 * when storage is not mounted; otherwise it prepares the file and starts capture, and
 * onActivityResult forwards a successful result.
 */
package com.cylalix.eschoolbag.teachercontroller.pick.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调用系统拍摄界面
 */
public class VideoRecordActivity extends Activity {
    public int VIDEO_REQ = 1; // 请求录制视频识别码
    private File file = null;
    /**
     * Passed as EXTRA_DURATION_LIMIT, which MediaStore measures in seconds, so recordings are
     * capped at 10 seconds.
     */
    private int DURATION_LIMIT = 10;
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/teach_controller/data/video/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSDPath returns null, after showing a toast, when external storage is not mounted; the
        // activity then closes without recording.
        if(getSDPath()!=null){
            file = videoRename();
            if(file.exists()){
                file.delete();
            }
            startVideoRecode();
        } else {
            finish();
        }
    }

    private void startVideoRecode() {
        Intent intent = new Intent();
        // 启动摄像头开始录制视频
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
        // For EXTRA_VIDEO_QUALITY, MediaStore treats 1 as high quality and 0 as low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, DURATION_LIMIT);
        startActivityForResult(intent, VIDEO_REQ);
    }

    // 录制完成后跳转到预览界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Any other result leaves this activity open with nothing done.
        if (resultCode == Activity.RESULT_OK && requestCode == VIDEO_REQ) {
            // With an output file given, the camera app may return no intent or no data.
            String videoPath = data == null || data.getData() == null ? file.getPath() : data.getData().getPath();
            Log.d("VideoRecodeActivity", "onActivityResult videoPath=" + videoPath);
            Intent intent = new Intent(this, UserVideoPreviewActivity.class);
            Bundle mBundle = new Bundle();
            // The preview shown reads only "isvideo" and "srcpath"; "data" and "position" carry
            // the same path and index.
            mBundle.putString("data", videoPath);
            mBundle.putInt("position", 0);
            mBundle.putBoolean("isvideo", true);
            mBundle.putString("srcpath", videoPath);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    protected File videoRename() {
        // 创建当前时间的格式化对象
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".3gp";
        File out = new File(FILE_PATH);
        // 创建视频文件夹
        if (!out.exists()) {
            out.mkdirs();
        }
        return new File(FILE_PATH + fileName);
    }
    public String getSDPath() {
        File sdDir = null;
        // Returns the external storage root as a string only when its state equals MEDIA_MOUNTED,
        // otherwise null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        } else {
            Toast.makeText(this, "msgSD不存在"+ Environment.getExternalStorageState(), 0).show();
        }
        return sdDir == null ? null : sdDir.toString();
    }

}
