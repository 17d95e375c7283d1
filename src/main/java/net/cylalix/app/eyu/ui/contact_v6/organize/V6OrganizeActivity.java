/*
 * Shows one department level as a single padded text line built from the TabBean extra. enterIn
 * starts this page with both type and tab, though only tab is read here.
 */
package net.cylalix.app.eyu.ui.contact_v6.organize;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import android.app.Activity;

import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 组织架构的一级：extras type、tab（TabBean：部门名称、编号、层数）。这里显示部门。
 */
public class V6OrganizeActivity extends BaseActivity {

    public static void enterIn(Activity activity, int type, TabBean tab) {
        activity.startActivity(new Intent(activity, V6OrganizeActivity.class).putExtra("type", type).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabBean tab = (TabBean) getIntent().getSerializableExtra("tab");
        TextView text = new TextView(this);
        // 16 dp converted to pixels with the screen density, for example 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // A missing tab shows an empty page instead of failing.
        text.setText(tab == null ? "" : tab.name + "（" + tab.detpId + "，第 " + tab.pathLehth + " 级）");
        setContentView(text);
    }
}
