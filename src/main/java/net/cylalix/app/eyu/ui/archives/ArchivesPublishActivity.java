package net.cylalix.app.eyu.ui.archives;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 发布档案动态（档案页“+”菜单的日志 type 0、随手拍 type 1）。
 */
public class ArchivesPublishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("发布 type " + getIntent().getIntExtra("type", 0));
        setContentView(text);
    }
}
