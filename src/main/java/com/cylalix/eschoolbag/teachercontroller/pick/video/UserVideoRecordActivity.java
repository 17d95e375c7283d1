/*
 * Asks for the camera permission only on first creation, then starts the system video capture at
 * quality 1 with a 10-second limit. When the capture returns OK with a uri, that uri is resolved
 * to a file path and UserVideoPreviewActivity is opened with it. This screen finishes after every
 * capture result and after a permission denial, so it only leads from the camera to the preview.
 */
package com.cylalix.eschoolbag.teachercontroller.pick.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;

/**
 * 调用系统相机录制视频，录制完成后进入视频预览
 */
public class UserVideoRecordActivity extends BaseActivity {
    private static final int VIDEO_REQ = 1; // 请求录制视频识别码
    private static final int PERMISSION_REQUESTCODE_CAMERA = 0x66;
    /**
     * EXTRA_DURATION_LIMIT is measured in seconds, so recording stops after 10 seconds.
     */
    private static final int DURATION_LIMIT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时相机界面已在前台，不再重复打开
        if (savedInstanceState == null) {
            checkPermissions(PERMISSION_REQUESTCODE_CAMERA, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    protected void onRequestPermissionsSuccess(boolean permEnable, int requestCode) {
        startVideoRecord();
    }

    @Override
    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
        toast("没有相机权限，无法录制视频");
        finish();
    }

    private void startVideoRecord() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY 1 asks the camera for high quality, while 0 would ask for low
        // quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, DURATION_LIMIT);
        startActivityForResult(intent, VIDEO_REQ);
    }

    // 录制完成后跳转到预览界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a missing result intent or a null uri skips the preview but still
        // reaches finish below.
        if (requestCode == VIDEO_REQ && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String videoPath = getVideoPath(data.getData());
            log("onActivityResult videoPath=" + videoPath);
            Intent intent = new Intent(this, UserVideoPreviewActivity.class);
            Bundle mBundle = new Bundle();
            // The same path is put under both data and srcpath, together with position 0 and
            // isvideo true.
            mBundle.putString("data", videoPath);
            mBundle.putInt("position", 0);
            mBundle.putBoolean("isvideo", true);
            mBundle.putString("srcpath", videoPath);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 相机返回的content uri转为文件路径，file uri直接取路径
     */
    private String getVideoPath(Uri uri) {
        String path = null;
        // Reads the DATA column for the uri. If the cursor is null, has no row, or holds a null
        // value, the method returns the uri's own path instead, e.g. the file path of a file uri.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path != null ? path : uri.getPath();
    }
}
