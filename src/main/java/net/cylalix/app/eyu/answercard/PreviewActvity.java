/*
 * Takes a photo with the system camera into a timestamped JPEG, shows a downsampled preview of it,
 * and lets the user retake it, discard it or pass the file on to CutActivity. The camera is
 * launched from onCreate and again whenever the string "PICK_FROM_CAMERA" arrives over EventBus,
 * so later screens can ask for a retake; each launch points outFile at a fresh path.
 * onActivityResult decodes the picture in two passes, first the bounds and then a sampled RGB_565
 * bitmap. Landscape shots are first handed to ImageTools.imageRotate90 on a background RotateTask,
 * which repeats the same decode when it finishes.
 */
package net.cylalix.app.eyu.answercard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ImageUtil;
import net.cylalix.app.eyu.utils.LocalFileControl;

public class PreviewActvity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code sent with the camera intent and matched in onActivityResult.
     */
    private final int PICK_FROM_CAMERA = 1;
    /**
     * Path for the photo from the most recent camera launch. It is set before the intent is sent,
     * so onActivityResult, onClick and RotateTask all read the same file.
     */
    private File outFile;
    private ImageView imgPreview;

    /**
     * Latest decoded preview; it is reassigned on every decode and recycled in onDestroy.
     */
    public Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the camera starts so that a retake request posted by a later screen
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        // The camera result can only be delivered after onCreate returns, so setContentView and
        // initUI have run by the time imgPreview is used.
        openSysCamera();

        setContentView(R.layout.activity_preview);
        initUI();
    }

    // 打开系统相机
    private void openSysCamera() {
        // The name is the capture time to the second, so two launches within the same second
        // produce the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        outFile = new File(LocalFileControl.getInstance(this).getIMGPath() + File.separator + dateFormat.format(new Date())
                + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image to this Uri, so the photo is read from outFile
        // rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MiscUtils.getCameraUri(this, outFile));
        intent.putExtra("android.intent.extra.screenOrientation", 1);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    private void initUI() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(0xfff3f3f3);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("拍照");
        ImageButton btnBack = (ImageButton) findViewById(R.id.leftBtn);
        btnBack.setOnClickListener(this);

        ImageView btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        ImageView btnConfirm = (ImageView) findViewById(R.id.btn_conform);
        btnConfirm.setOnClickListener(this);

        imgPreview = (ImageView) findViewById(R.id.img_preview);
    }

    /**
     * EventBus routes String events to this method on the main thread. Only "PICK_FROM_CAMERA"
     * starts a new capture; other strings are ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("PICK_FROM_CAMERA")) {
            openSysCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no decode has happened yet.
        if (bitmap != null) {
            bitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                // Back deletes the photo on disk before leaving.
                FileUtil.deleteFile(outFile.getPath());
                finish();
                break;
            case R.id.btn_conform:
                // Confirm does nothing if the camera left no file. This activity stays open
                // beneath CutActivity, so it can still receive retake events.
                if (outFile.exists()) {
                    Intent intent = new Intent(PreviewActvity.this, CutActivity.class);
                    intent.putExtra("filePath", outFile.getPath());
                    startActivity(intent);
                }
                break;
            case R.id.btn_cancel:
                // Cancel deletes the current shot and relaunches the camera, which assigns a new
                // outFile.
                FileUtil.deleteFile(outFile.getPath());
                openSysCamera();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including the user backing out of the camera, closes this
        // screen because there is no photo to preview.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                if (outFile.exists()) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // 设置这个属性为true，图片并不被加载在内存，但是图片的一些属性，比如大小被加载在内存
                    // 该功能可以用来检测图片的属性，而不耗费过多的内存
                    opts.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this call returns null and only fills outWidth
                    // and outHeight.
                    bitmap = BitmapFactory.decodeFile(outFile.getPath(), opts);
                    // 计算样本大小
                    opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 1024 * 1024);

                    // 真实解码
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;

                    // 横向照片先旋转为竖向
                    if (opts.outWidth > opts.outHeight) {
                        // Width greater than height means a landscape shot. The task rotates the
                        // file and then decodes it itself, so this path returns before the decode
                        // below.
                        new RotateTask().execute();
                        return;
                    }

                    // The second pass reads pixels, using the sample size computed from the first
                    // pass.
                    opts.inJustDecodeBounds = false;
                    try {
                        bitmap = BitmapFactory.decodeFile(outFile.getPath(), opts);
                        imgPreview.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Runs the file rotation off the main thread behind a progress dialog, then decodes the
     * rotated file on the main thread in the same way onActivityResult does for portrait shots. It
     * reads outFile when it runs, so it acts on whatever photo is current at that moment.
     */
    private class RotateTask extends AsyncTask<Void, Void, Void> {

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog("正在旋转");
        }

        @Override
        protected Void doInBackground(Void... params) {
            ImageTools.imageRotate90(outFile.getPath());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Bounds are read again from the rotated file instead of being reused from the first
            // pass.
            bitmap = BitmapFactory.decodeFile(outFile.getPath(), opts);
            // 计算样本大小
            opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 1024 * 1024);

            // 真实解码
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            opts.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFile(outFile.getPath(), opts);
                imgPreview.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed after the decode whether or not the decode succeeded.
            dismissdialog();
        }

    }
}
