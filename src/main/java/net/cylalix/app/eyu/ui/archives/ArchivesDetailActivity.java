package net.cylalix.app.eyu.ui.archives;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 档案动态的详情：这条动态（ArchivesShow，从最新评论打开时可能没有），或只有它的编号 id。
 */
public class ArchivesDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        ArchivesShow show = (ArchivesShow) getIntent().getSerializableExtra(ArchivesShow.class.getSimpleName());
        text.setText(show == null ? "动态 " + getIntent().getStringExtra("id")
                : show.getPublisherName() + " " + show.getShareDate() + "\n" + show.getContent());
        setContentView(text);
    }
}
