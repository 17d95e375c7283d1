/*
 * One activity serves both as the chooser and as each result page, and the mode extra decides
 * which. Each chooser button starts a fresh instance of the same class with its mode, stacking it
 * above the chooser. The data-binding layout calls the six public on* handlers through the
 * listener variable, which is set to this activity.
 */
package net.cylalix.app.eyu.tim.timApp.search;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.databinding.ActivitySearchChatHistoryBinding;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * 查找聊天记录（布局 activity_search_chat_history，数据绑定的 listener 是本页）。没有 extra mode 时是
 * 选查找方式的页：群成员、日期、图片、语音、视频、文件六个按钮，点哪个就按那种方式再开本页（extra mode
 * 1 … 6）；按某种方式打开时标题是这种方式，不再显示按钮，列出找到的聊天记录，没有时显示“无相关聊天记录”。
 */
public class SearchChatMsgActivity extends BaseActivity {

    public static final String EXTRA_MODE = "mode";
    public static final int MODE_MEMBER = 1;
    public static final int MODE_DATE = 2;
    public static final int MODE_IMAGE = 3;
    public static final int MODE_AUDIO = 4;
    public static final int MODE_VIDEO = 5;
    public static final int MODE_FILE = 6;

    /**
     * Indexed by mode, so index 0 is the chooser title and MODE_MEMBER through MODE_FILE map to
     * entries 1 to 6; this order must match the constants.
     */
    private static final int[] MODE_TITLES = {R.string.search_chat_history, R.string.search_chat_member,
            R.string.search_chat_date, R.string.search_chat_image, R.string.search_chat_audio,
            R.string.search_chat_video, R.string.search_chat_file};

    private ActivitySearchChatHistoryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_chat_history);
        binding.setListener(this);
        int mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        // An out-of-range extra such as 7 or -1 falls back to 0 and shows the chooser instead of
        // indexing past MODE_TITLES.
        if (mode < 0 || mode >= MODE_TITLES.length) {
            mode = 0;
        }
        binding.actionBar.setTitle(getString(MODE_TITLES[mode]))
                .isMoreBtnShow(false)
                .isBackLinearShow(true)
                .onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
                    @Override
                    public void doNext(View v) {
                        finish();
                    }
                });
        // Result pages hide the button container; the chooser keeps the layout's own visibility
        // for the list and the empty view.
        if (mode != 0) {
            binding.container.setVisibility(View.GONE);
            // 还没有可查的聊天记录
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Button handlers referenced from the layout through the binding listener; each one only opens
     * a result page for its mode.
     */
    public void onMember() {
        search(MODE_MEMBER);
    }

    public void onDate() {
        search(MODE_DATE);
    }

    public void onImage() {
        search(MODE_IMAGE);
    }

    public void onAudio() {
        search(MODE_AUDIO);
    }

    public void onVideo() {
        search(MODE_VIDEO);
    }

    public void onFile() {
        search(MODE_FILE);
    }

    /**
     * Starts a new instance rather than changing this one, so pressing back on a result page
     * returns to the chooser.
     */
    private void search(int mode) {
        Intent intent = new Intent(this, SearchChatMsgActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        startActivity(intent);
    }
}
