package net.cylalix.app.eyu.ui.loacl.media.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 选视频。打开它的页面用 action 说明选来做什么（如 …ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK…：传到网盘的
 * parentCatalogId 目录；…ACTION_VIDEO_PICK：选好的交回调用的页面），extras 给最多几个（limit）、
 * 每个的最长时长（maxLength，毫秒）和最大字节数（maxSize）。这里显示这些要求。
 */
public class VideoChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("选择视频：最多 " + intent.getIntExtra("limit", 9) + " 个，每个不超过 "
                + intent.getLongExtra("maxLength", 0) / 60000 + " 分钟、"
                + intent.getLongExtra("maxSize", 0) / (1024 * 1024) + "MB");
        setContentView(text);
    }
}
