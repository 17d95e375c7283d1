/*
 * Adds caller-given limits on top of the inherited video grid: a count limit from mLimit, and caps
 * on duration and size that are checked before a video is added. The selection lives in
 * VideoUtils.sImageItems, which both the check and the returned result read.
 */
package net.cylalix.app.eyu.ui.loacl.media.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.pick.ImageItem;
import net.cylalix.app.eyu.pick.VideoUtils;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选视频交回打开它的页面：ui.work.VideoChooseActivity 的手机视频格子，点格子选上或取消，最多 limit
 * （或 mLimit）个，时长超过 maxLength 毫秒、大于 maxSize 字节的（大于 0 时）选不上；“确定”把选好的视频
 * 路径交回，同一个 ArrayList 放在 videoUrls 和 paths 下。
 */
public class VideoChooseActivity extends net.cylalix.app.eyu.ui.work.VideoChooseActivity {

    private long maxLength;
    private long maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the inherited limit when mLimit is absent.
        limit = getIntent().getIntExtra("mLimit", limit);
        // Both caps read as 0 when their extra is absent, and 0 turns that check off.
        maxLength = getIntent().getLongExtra("maxLength", 0);
        maxSize = getIntent().getLongExtra("maxSize", 0);
        ((Button) findViewById(R.id.btn_upload)).setText("确定");
    }

    @Override
    public void onCheck(int position, ImageItem imageItem) {
        // The caps apply only when adding, so unchecking a video that is already selected always
        // goes through.
        if (!VideoUtils.sImageItems.contains(imageItem)) {
            if (maxLength > 0 && imageItem.getDuration() > maxLength) {
                // Rounds the millisecond cap up to whole seconds: 15000 shows 15, and 15001 shows
                // 16.
                ToastUtil.showToast(this, "视频不能超过" + (maxLength + 999) / 1000 + "秒");
                return;
            }
            // Reads the file length from disk at tap time, and a file that does not exist reads as
            // 0 and passes.
            if (maxSize > 0 && new File(imageItem.getPath()).length() > maxSize) {
                ToastUtil.showToast(this, "视频不能超过" + Formatter.formatFileSize(this, maxSize));
                return;
            }
        }
        super.onCheck(position, imageItem);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button keeps the inherited click behaviour.
        if (v.getId() != R.id.btn_upload) {
            super.onClick(v);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : VideoUtils.sImageItems) {
            paths.add(item.getPath());
        }
        // The same list goes under both keys, so a caller reading either name gets the paths.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("videoUrls", paths).putStringArrayListExtra("paths", paths));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sets no result here, so the caller gets whatever result was set last, and
        // RESULT_CANCELED if none was set.
        finish();
    }
}
