/*
 * Runs a capture loop. onCreate opens the camera page once. onActivityResult decodes the returned
 * shot at reduced size, deletes the temporary file and asks the face tracker whether a face is
 * present, reopening the camera until one is found. The accepted bitmap is written as JPEG at
 * quality 90 into the app files directory, under a name built from the current user, and the
 * result goes back to the page that called launch.
 */
package net.cylalix.app.eyu.ui.facedetect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸采集：用 UseCameraActivity 拍一张正脸照，用人脸 SDK 的 FaceTracker 查照片里有没有脸（没有时提示后再拍），
 * 有脸的照片存成 filesDir/<平台编码><用户编号>.jpg（ImageSaveUtil），RESULT_OK；取消或没有相机应用时
 * RESULT_CANCELED。
 */
public class FaceDetectActivity extends BaseActivity {

    private static final int TAKE_PICTURE = 1;
    /** 照片的最长边，大了先缩小 */
    private static final int MAX_SIDE = 1280;

    public static void launch(Activity activity) {
        // The request code 666 is fixed, so the calling page must match it in its own result
        // handling.
        activity.startActivityForResult(new Intent(activity, FaceDetectActivity.class), 666);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "人脸采集");
        ((TextView) findViewById(R.id.content)).setText("请正对镜头，拍一张清晰的正脸照片");
        // This runs only on first creation, so a recreated page waits for the pending camera
        // result instead of opening a second camera.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    private void takePicture() {
        startActivityForResult(new Intent(this, UseCameraActivity.class), TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File shot = new File(data.getStringExtra("image_path"));
        Bitmap face = decode(shot.getPath());
        // The temporary shot is deleted whether or not a face is found; a retry produces a new
        // one.
        shot.delete();
        // A null bitmap means the shot could not be decoded, and it is handled like a photo with
        // no face.
        if (face == null || !hasFace(face)) {
            ToastUtil.showToast(this, "没有检测到人脸，请重新拍摄");
            takePicture();
            return;
        }
        JyUser user = EyuApplication.I.getJyUser();
        // A later capture for the same user writes to the same path and overwrites the earlier
        // photo.
        File file = new File(ImageSaveUtil.loadCameraBitmapPath(this, user.getLoginPlatformCode() + user.getPersonid() + ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.showToast(this, "人脸照片保存失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private boolean hasFace(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel for the whole bitmap; the decode cap keeps this near 1280 by 1280 at
        // most.
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Only ErrCode.OK counts as a face; any other code sends the user back to the camera.
        return FaceSDKManager.getInstance().getFaceTracker(this).faceVerification(argb, height, width,
                FaceTracker.ImgType.ARGB, FaceTracker.ActionType.RECOGNIZE) == FaceTracker.ErrCode.OK;
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = 1;
        // The sample size doubles until the longer side fits. A 4000 by 3000 shot tests 4000, then
        // 2000, then 1000, so it decodes at sample 4 as 1000 by 750.
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}
