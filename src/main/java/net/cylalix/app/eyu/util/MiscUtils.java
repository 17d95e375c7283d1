/*
 * Hands files to other apps through the app's FileProvider, flattens a JSON object into a string
 * map, and saves a snapshot of a view as a PNG. The snapshot is first written to the app folder
 * and then registered with MediaStore. On Android 10 and up, the scoped-storage route is used.
 */
package net.cylalix.app.eyu.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 杂项：给相机、裁剪等其他应用的文件地址，JSON 对象转表，控件存成图片。
 */
public class MiscUtils {

    /**
     * Must match the authority of the FileProvider declared in the manifest; otherwise
     * getUriForFile throws IllegalArgumentException, as it does for a file outside the provider's
     * configured paths.
     */
    private static final String AUTHORITY = "net.cylalix.app.eyu.fileprovider";

    /** 文件 file 给其他应用（相机、裁剪）用的 content 地址（应用的 FileProvider） */
    public static Uri getCameraUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    /** JSON 对象的文字（如 {"1":"小学"}）转成键到值的表；不是 JSON 对象时为空表 */
    public static HashMap<String, String> jsonToHashMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, so numbers, booleans and nested objects
                // or arrays are stored as their JSON text; null input, or text that is not an
                // object, leaves the map empty.
                map.put(key, obj.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** 把控件画成 PNG 存到相册（文件在 FileUtil.BASEPATH 下），并提示存到哪里 */
    public static void viewSaveToImage(View view) {
        // A view that is not laid out yet has a width or height of 0, which createBitmap rejects,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(FileUtil.BASEPATH, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(view.getContext(), "图片保存失败");
            return;
        } finally {
            // The bitmap is recycled whether or not compressing succeeded, and it is not used
            // after this point.
            bitmap.recycle();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = view.getContext().getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 分区存储：相册里的一份由媒体库存放，内容从文件拷过去
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // Files.copy needs API 26, which this branch always meets; the file in the app
                    // folder stays after the gallery gets its own copy.
                    Files.copy(file.toPath(), out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Before Android 10, the gallery entry just points at the existing file through its
            // DATA path, with no second copy.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        ToastUtil.showToast(view.getContext(), "图片已保存：" + file.getAbsolutePath());
    }
}
