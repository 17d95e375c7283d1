/*
 * Shows the photo whose path arrives in the "filePath" extra, looks for a QR code in its top-left
 * or bottom-right corner, and posts the code, the image file and the user's identity to
 * HttpActions.PAI_UPLOAD as a multipart request. The corner crops are cut once in initUI from a
 * downsampled bitmap, and they are scanned only when the upload button is pressed. A non-empty
 * server reply is passed as HTML to WebViewActivity. The back arrow, the back key and the
 * failed-scan dialog all post "PICK_FROM_CAMERA" on EventBus, so PreviewActvity opens a new
 * capture.
 */
package net.cylalix.app.eyu.answercard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mining.app.zxing.camera.RGBLuminanceSource;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.JyUserPaserManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.work.UploadDialog;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ImageUtil;

public class UploadActivity extends BaseActivity implements View.OnClickListener {

    private File outFile;
    private TextView btnUpload;
    private String filePath;
    /**
     * Edge length of the square corner crops, in pixels of the sampled bitmap. A larger sample
     * size therefore makes each crop cover more of the page.
     */
    private final int BLOCK_MIN_WIDTH = 100;
    private final int BLOCK_MIN_HEIGHT = 100;
    /**
     * Index 0 holds the top-left crop and index 1 the bottom-right. Entries stay null if decoding
     * or cropping threw, and scanningImage returns null for a null entry.
     */
    private Bitmap[] btpBlocks = new Bitmap[2];
    /**
     * Once set, this value is never cleared. A later scan that finds nothing leaves the earlier
     * value in place.
     */
    private String qrcode;
    private UploadDialog mUploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload);

        // Path chosen by the previous screen; outFile wraps it for the existence check and the
        // upload.
        filePath = getIntent().getStringExtra("filePath");
        outFile = new File(filePath);
        initUI();
    }

    private void initUI() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(0xfff3f3f3);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("提交作业");
        ImageButton btnBack = (ImageButton) findViewById(R.id.leftBtn);
        btnBack.setOnClickListener(this);
        btnUpload = (TextView) findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(this);

        ImageView imgPreview = (ImageView) findViewById(R.id.imageview);

        if (!TextUtils.isEmpty(filePath)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 设置这个属性为true，图片并不被加载在内存，但是图片的一些属性，比如大小被加载在内存
            // 该功能可以用来检测图片的属性，而不耗费过多的内存
            opts.inJustDecodeBounds = true;
            // The return value is ignored because this call only fills the bounds fields.
            BitmapFactory.decodeFile(filePath, opts);
            // 计算样本大小
            opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 1024 * 1024);
            // 真实解码
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
                imgPreview.setImageBitmap(bitmap);

                // 截取左上角和右下角两块区域用于识别二维码
                btpBlocks[0] = Bitmap.createBitmap(bitmap, 0, 0, BLOCK_MIN_WIDTH, BLOCK_MIN_WIDTH);
                // The bottom-right crop starts at (width - 100, height - 100). For example, a
                // 768x1024 sampled image gives the square from (668, 924) to (768, 1024).
                // createBitmap throws if either side is below 100, and the catch absorbs that.
                btpBlocks[1] = Bitmap.createBitmap(bitmap, bitmap.getWidth() - BLOCK_MIN_WIDTH,
                        bitmap.getHeight() - BLOCK_MIN_WIDTH, BLOCK_MIN_WIDTH, BLOCK_MIN_WIDTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Created up front so the upload callbacks can show and dismiss it.
        mUploadDialog = new UploadDialog(this, R.style.NewLoading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                // Asks PreviewActvity for a retake, then removes this photo.
                EventBus.getDefault().post("PICK_FROM_CAMERA");
                FileUtil.deleteFile(filePath);
                finish();
                break;
            case R.id.btn_upload:
                upload(outFile);
                break;
            default:
                break;
        }
    }

    private void upload(File outFile) {
        if (outFile == null || !outFile.exists()) {
            return;
        }

        // 识别二维码
        if (btpBlocks != null) {
            // The top-left crop is tried first, and the first decode with non-empty text wins.
            for (int i = 0; i < btpBlocks.length; i++) {
                Result qrResult = scanningImage(btpBlocks[i]);
                if (qrResult != null && !TextUtils.isEmpty(qrResult.toString())) {
                    qrcode = qrResult.toString();
                    break;
                }
            }
        }
        // Without a code the upload is not sent, and the user is sent back for a retake instead.
        // Tapping outside the dialog does not dismiss it.
        if (TextUtils.isEmpty(qrcode)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("二维码识别失败，请换个角度试试")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post("PICK_FROM_CAMERA");
                            FileUtil.deleteFile(filePath);
                            finish();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        }

        // 提交图片
        JyUser jyUser = (JyUser) EyuApplication.I.readObject("eyu.user", null);
        // Multipart body: the page image goes in as a File part and every other field as text.
        RequestParams params = new RequestParams();
        params.addBodyParameter("qrcode", qrcode);
        params.addBodyParameter("pageImg", outFile);

        // Platform codes are stored per account, under keys prefixed with the current account
        // name. An empty string is sent when a key is absent.
        params.addBodyParameter("platformCode",
                EyuPreference.I().getString(EyuPreference.I().getAccount() + "_platformCode", ""));
        params.addBodyParameter("loginPlatformCode",
                EyuPreference.I().getString(EyuPreference.I().getAccount() + "_loginPlatformCode", ""));

        // 家长账号提交第一个孩子的信息
        if (jyUser.getUsertype().equals(UserType.PARENT.toString())) {
            // For a parent account, the first parsed child's id and name are sent. Neither field
            // is sent if the child list is null or empty.
            List<JyUser> childs = JyUserPaserManager.parser(jyUser.getChilds());
            if (childs != null && !(childs.size() == 0)) {
                JyUser child = childs.get(0);
                params.addBodyParameter("personId", child.getPersonid());
                params.addBodyParameter("name", child.getName());
            }
        } else {
            params.addBodyParameter("personId", jyUser.getPersonid());
            params.addBodyParameter("name", jyUser.getName());
        }
        // Class fields always come from the logged-in user, whether parent or not.
        params.addBodyParameter("classId", jyUser.getClassid());
        params.addBodyParameter("className", jyUser.getClassname());

        HttpUtils http = new HttpUtils();
        // 60-second socket timeout for the upload.
        http.configSoTimeout(60 * 1000);
        http.send(HttpRequest.HttpMethod.POST, HttpActions.PAI_UPLOAD, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                btnUpload.setEnabled(false);
                mUploadDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading) {
                    // Integer percentage of bytes sent; for example, 300000 of 1200000 gives 25.
                    mUploadDialog.setProgress((int) (current * 100 / total));
                    // Once the last byte is sent, the progress dialog gives way to a busy dialog
                    // while the server processes the image.
                    if (total == current) {
                        mUploadDialog.dismiss();
                        showDialog("正在提取");
                    }
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both dialogs are dismissed because either may be showing, depending on how far
                // the upload progress got.
                btnUpload.setEnabled(true);
                dismissdialog();
                mUploadDialog.dismiss();
                String content = responseInfo.result;
                // The reply body is HTML to be rendered by WebViewActivity. An empty body is
                // treated as a network problem.
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(UploadActivity.this, WebViewActivity.class);
                    intent.putExtra("content", content);
                    startActivity(intent);

                    finish();
                } else {
                    Toast.makeText(UploadActivity.this, "你的网络状况不大好，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // The local photo is deleted after any reply, empty or not. A failed request keeps
                // the file, so the user can press upload again.
                FileUtil.deleteFile(filePath);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                btnUpload.setEnabled(true);
                dismissdialog();
                mUploadDialog.dismiss();
                Toast.makeText(UploadActivity.this, "你的网络状况不大好，请稍后重试", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Decodes one crop as a QR code, with UTF-8 hinted for the text. Returns null for a null crop,
     * or when ZXing reports no code, a checksum error or a format error.
     */
    private Result scanningImage(Bitmap scanBitmap) {
        if (scanBitmap != null) {
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            try {

                return reader.decode(bitmap, hints);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the busy dialog if the activity ends in the middle of an upload.
        dismissdialog();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// The back key returns to PreviewActvity with a retake request. Unlike the back arrow, it
    	// leaves the file on disk.
    	EventBus.getDefault().post("PICK_FROM_CAMERA");
    }
    
}
