/*
 * Opens the system camera once to take a picture into a .jpg file named by the current time, then
 * returns that file's path to the caller. The path is saved with the instance state so it can
 * still be matched if this activity is recreated while the camera is open. onActivityResult
 * reports success only when the file actually has bytes.
 */
package net.cylalix.app.eyu.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;

/**
 * 拍一张照片：交给相机应用拍，存到拍照目录（LocalFileControl.getIMGPath）；拍好后 RESULT_OK，
 * 照片路径在 image_path，取消或没有相机应用时 RESULT_CANCELED。
 */
public class UseCameraActivity extends BaseActivity {

    private static final int TAKE_PICTURE = 1;
    private static final String KEY_PATH = "image_path";

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(KEY_PATH);
            // After recreation the camera has already been launched, so only the path is restored
            // while waiting for the result; otherwise a second camera would open.
            return;
        }
        // The file is named by the current milliseconds, so successive shots do not overwrite each
        // other.
        File file = new File(LocalFileControl.getInstance(this).getIMGPath(), System.currentTimeMillis() + ".jpg");
        imagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MiscUtils.getCameraUri(this, file));
        // The grant flags let the camera app read and write the output URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "没有可以拍照的应用");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        // The file is checked too: a missing or empty file counts as a cancel even when the camera
        // returns RESULT_OK.
        if (resultCode == RESULT_OK && imagePath != null && new File(imagePath).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_PATH, imagePath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
