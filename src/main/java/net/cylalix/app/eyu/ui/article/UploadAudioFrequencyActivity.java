/*
 * Shows only audio files in the parent file browser and, depending on the isUpload extra, either
 * returns the picked paths or uploads a single pick. onCreate reads the extra and, in upload mode,
 * caps the selection at one file. done either falls back to the parent's own finish path or starts
 * the upload. The upload callback decides whether the page closes or the button comes back for a
 * retry.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;
import net.cylalix.app.eyu.ui.filemanager.H5UploadHelper;
import net.cylalix.app.eyu.utils.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 选音频：同 FileManageActivity 逐层找，只列音频文件。打开它的页面要结果时（isUpload false）交回
 * musicUrls（ArrayList）；launchSelf 打开的（网页的 uploadLocalVoice）选一个，传到资源库，传好后发出
 * EventBus 的 Bundle：upload_status "success"，extra_info {resourceUrl, downUrl, localpath}。
 */
public class UploadAudioFrequencyActivity extends FileManageActivity {

    /**
     * No extras are put on this intent, so isUpload takes its default of true and this entry point
     * always uploads.
     */
    public static void launchSelf(Activity activity) {
        activity.startActivity(new Intent(activity, UploadAudioFrequencyActivity.class));
    }

    /**
     * Extensions are compared in lower case, so this list must stay lower case.
     */
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "m4a", "aac", "ogg", "flac");
    private boolean isUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("选择音频");
        // A caller that wants paths back instead of an upload must pass isUpload false explicitly.
        isUpload = getIntent().getBooleanExtra("isUpload", true);
        if (isUpload) {
            limit = 1;
        }
    }

    @Override
    protected boolean shows(File file) {
        // The extension is lower-cased first, so a file named SONG.MP3 matches just as song.mp3
        // does.
        return AUDIO.contains(FileUtil.getExtensionName(file.getName()).toLowerCase());
    }

    @Override
    protected Intent result() {
        return new Intent().putStringArrayListExtra("musicUrls", paths);
    }

    @Override
    protected void done() {
        // In paths-returning mode, or with nothing chosen, the parent's done runs unchanged.
        if (!isUpload || chosen() == 0) {
            super.done();
            return;
        }
        // The button stays disabled while the upload runs, so a second tap cannot start another
        // upload; onFail turns it back on for a retry.
        findViewById(R.id.btn_ok).setEnabled(false);
        H5UploadHelper helper = H5UploadHelper.getInstance(this, paths, 0, null, 1, 0, false);
        helper.setUploadCallBack(new H5UploadHelper.UploadCallBack() {
            @Override
            public void onSuccess(List<H5UploadHelper.UploadFile> uploadFiles) {
                H5UploadHelper.postToPage(uploadFiles);
                // The page closes only after the uploaded files have been posted to the web page.
                finish();
            }

            @Override
            public void onFail() {
                findViewById(R.id.btn_ok).setEnabled(true);
            }
        });
        helper.uploadFile();
    }
}
