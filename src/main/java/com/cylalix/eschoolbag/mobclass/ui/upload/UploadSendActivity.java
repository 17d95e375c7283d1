/*
 * Receives files shared (ACTION_SEND) or opened (ACTION_VIEW) from other apps and passes them to
 * UploadEngine.uploadLocalFile, then closes. initParams filters by MIME type and calls sendFile,
 * which turns the URI into a local File. A content: URI goes through copyToCache. A file: path is
 * rejected by isPrivateFile when it lies in the app's data folder outside its cache. The extension
 * sent is the last dot-separated part of the name.
 */
package com.cylalix.eschoolbag.mobclass.ui.upload;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;
import com.cylalix.eschoolbag.mobclass.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadSendActivity extends BaseActivity {

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Bundle extras = intent.getExtras();
        Log.d(TAG, "onCreate: " + action + " type=" + type);
        Log.d(TAG, "initParams: " + extras);
        // Other actions, or a missing type, do nothing here and the activity stays open.
        if ((Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) && type != null) {
            if (type.startsWith("image/")
                    || type.startsWith("video/")
                    || type.startsWith("audio/")
                    || type.startsWith("application/")) {
                sendFile(intent);
            } else if (type.startsWith("text/")) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                Log.d(TAG, "initParams: text =" + text);
                if (TextUtil.isEmpty(text)) {
                    sendFile(intent);
                }
            } else {
                // The toast tells the user this format is not supported yet.
                toast("暂不支持该格式");
                finish();
            }
        }
    }

    private void sendFile(Intent intent) {
        // VIEW carries the URI in its data, while SEND carries it in EXTRA_STREAM.
        Uri imageUri = Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getData() : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        Log.d(TAG, "initParams: imageUri=" + imageUri);
        if (imageUri == null) {
            finish();
            return;
        }
        try {
            // A file: URI's path is decoded once and resolved, so a name may hold spaces; one inside
            // this app's data folder, not in its cache, is not sent. A content: URI (what file and
            // gallery apps share) is read into the cache under its display name, and that copy is sent.
            File file = ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme()) ? copyToCache(imageUri) : new File(imageUri.getPath()).getCanonicalFile();
            // Copies made by copyToCache sit in the cache, so only file: URIs need the
            // private-folder check.
            if (!ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme()) && isPrivateFile(file)) {
                Log.d(TAG, "initParams: file is not shareable");
                finish();
                return;
            }
            // A missing file is only logged, and the activity is not finished on this path.
            if (file.exists()) {
                String fileName = file.getName();
                String fileExt;
                try {
                    // For "notes.v2.pdf" this gives "pdf"; a name with no dot yields the whole
                    // name as its extension.
                    String[] token = fileName.split("[.]");
                    fileExt = token[token.length - 1];
                } catch (Exception e) {
                    e.printStackTrace();
                    String[] token = fileName.split("[.]");
                    fileExt = token[1];
                }
                UploadEngine.uploadLocalFile(mInstance, file.getPath(), fileName, fileExt);
                finish();
            } else {
                Log.d(TAG, "initParams: file is not exists");
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                MobclickAgent.reportError(mInstance, e.toString() + "******" + imageUri);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            finish();
        }
    }

    /**
     * For example, dataDir/files/a.jpg is private, while dataDir/cache/a.jpg and a path on shared
     * storage are not; separators are appended so prefix siblings do not match.
     */
    private boolean isPrivateFile(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(dataDir + File.separator) && !path.startsWith(getCacheDir().getCanonicalPath() + File.separator);
    }

    /** Copies a content: URI's data to the cache, named by its display name. */
    private File copyToCache(Uri uri) throws IOException {
        // The last path segment is the fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName drops any directory parts in the display name so the copy stays in cache/upload;
        // a null name becomes "null".
        name = new File(String.valueOf(name)).getName();
        // A later share with the same name overwrites the earlier copy.
        File file = new File(getCacheDir(), "upload" + File.separator + name);
        file.getParentFile().mkdirs();
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return file;
    }

    /**
     * No views are built; the activity only forwards the file and finishes.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void resetViewSize() {

    }

}
