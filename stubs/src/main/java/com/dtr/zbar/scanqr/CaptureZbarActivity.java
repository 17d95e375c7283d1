// Stand-in for com.dtr.zbar.scanqr (a camera QR scanner, not served by any registry): the members the
// app calls. Instead of scanning live it takes one picture with the system camera and decodes the QR
// code in it with zxing; the text goes back as "qr_content" and "QRCodeResult" (the two names the
// callers read), or is shown when nobody waits for it.
package com.dtr.zbar.scanqr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

public class CaptureZbarActivity extends Activity {

    private static final int REQUEST_PICTURE = 1;
    private File picture;
    private TextView text;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureZbarActivity.class));
    }

    public static void showForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureZbarActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        text.setText("扫一扫");
        setContentView(text);
        picture = new File(getCacheDir(), "scan.jpg");
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        String content = resultCode == RESULT_OK ? decode(picture) : null;
        if (content == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("qr_content", content).putExtra("QRCodeResult", content));
            finish();
        } else {
            text.setText(content);
        }
    }

    private String decode(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
