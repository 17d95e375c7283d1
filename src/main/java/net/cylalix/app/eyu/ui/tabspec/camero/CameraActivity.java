/*
 * Lets the user choose photo or video capture and returns the captured file to its caller. Photos
 * go through UseCameraActivity, whose image_path result is passed on. Videos are recorded by any
 * app that handles ACTION_VIDEO_CAPTURE, into a timestamped mp4 whose path this activity picks in
 * advance. videoPath links takeVideo to onActivityResult and is saved across recreation, so a
 * returning video can still be found.
 */
package net.cylalix.app.eyu.ui.tabspec.camero;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.util.Utils;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄：拍照（UseCameraActivity）或录像，都交给手机的相机应用。拍好后 RESULT_OK，带 capturePath（文件）、
 * fileType（image / video），录像还带 firstFrame（第一帧的 JPEG，取得到时）；没拍时 RESULT_CANCELED 和一个空 Intent。
 */
public class CameraActivity extends BaseActivity {

    /**
     * The two request codes tell the photo and video results apart in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int TAKE_VIDEO = 2;
    private static final String KEY_VIDEO = "video_path";

    /**
     * Absolute path of the mp4 the video app was asked to write; it stays null until the first
     * video request.
     */
    private String videoPath;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the planned video path, so that if the activity is recreated while the camera
        // app is in front, the finished file can still be located.
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString(KEY_VIDEO);
        }
        // A cancelled result is set up front, so leaving at any point without a capture reports
        // RESULT_CANCELED; the success branches overwrite it.
        setResult(RESULT_CANCELED, new Intent());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button photo = new Button(this);
        photo.setText("拍照");
        root.addView(photo);
        Button video = new Button(this);
        video.setText("录像");
        root.addView(video);
        setContentView(root);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CameraActivity.this, UseCameraActivity.class), TAKE_PHOTO);
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeVideo();
            }
        });
    }

    private void takeVideo() {
        // The file is named by the current time in milliseconds, so a time of 1234567 gives
        // 1234567.mp4 in the video directory.
        File file = new File(LocalFileControl.getInstance(this).getVideoPath(), System.currentTimeMillis() + ".mp4");
        videoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The video app writes straight to the Uri built for this file, and the grant flags give
        // it write and read access to that Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MiscUtils.getCameraUri(this, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_VIDEO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "没有可以录像的应用");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_VIDEO, videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled capture, keeps the earlier RESULT_CANCELED and
        // leaves the activity open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            // data is read without a null check, so the photo screen must return an Intent with
            // its OK result; capturePath is null if that Intent has no image_path.
            setResult(RESULT_OK, new Intent().putExtra("capturePath", data.getStringExtra("image_path"))
                    .putExtra("fileType", "image"));
            finish();
        } else if (requestCode == TAKE_VIDEO && videoPath != null && new File(videoPath).length() > 0) {
            Intent result = new Intent().putExtra("capturePath", videoPath).putExtra("fileType", "video");
            // The first frame is requested at 320 by 240; when it is null, the firstFrame extra is
            // simply left out.
            Bitmap frame = Utils.createVideoThumbnail(videoPath, 320, 240);
            if (frame != null) {
                // Only a trailing .mp4 is replaced, so /v/123.mp4 becomes /v/123.jpg beside the
                // video.
                File jpeg = new File(videoPath.replaceAll("\\.mp4$", ".jpg"));
                try (FileOutputStream out = new FileOutputStream(jpeg)) {
                    // The JPEG is written at quality 90, and firstFrame is added only after
                    // compress completes without an IOException.
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    result.putExtra("firstFrame", jpeg.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
