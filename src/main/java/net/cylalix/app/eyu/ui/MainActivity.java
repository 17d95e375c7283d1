/*
 * Main screen with a bottom RadioGroup of tabs, each tab bound to one fragment by position.
 * initTabs fills the buttons and the fragment list in the same order, so child i of the group
 * matches fragments.get(i) and the fragment tag "tab"+i. A change of checked button is mapped back
 * to its index, and selectTab adds that fragment the first time it is shown and hides the rest.
 * The starting tab comes from the tab_index extra.
 */
package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.app.AppFragmentList;
import net.cylalix.app.eyu.ui.archives.ArchivesFragment;
import net.cylalix.app.eyu.ui.contact.TabClassFragment;
import net.cylalix.app.eyu.ui.contact.TabEducatorFragment;
import net.cylalix.app.eyu.ui.contact.TabGroupFragment;
import net.cylalix.app.eyu.ui.growing.GrowingFragment;
import net.cylalix.app.eyu.ui.settings.SettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * EYU 的首页：标题是登录用户的名字，下面是各页签的页面，底部切换页签；启动时选 tab_index 那个。
 */
public class MainActivity extends BaseActivity {

    public static MainActivity mInstance;

    private RadioGroup tabs;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field holds the latest instance so other code can reach it; nothing here
        // clears it.
        mInstance = this;
        setContentView(R.layout.activity_main);
        JyUser user = getJyUser();
        ((TextView) findViewById(R.id.title)).setText(user == null ? "" : user.getName());
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        initTabs();
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids start at 1, so the checked view's child index is used instead of
                // checkedId: id 3 is the third child, index 2.
                selectTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        int index = getIntent().getIntExtra("tab_index", 0);
        // Checking the button fires the listener above, which calls selectTab; an index out of
        // range leaves nothing checked and no fragment shown.
        if (index >= 0 && index < fragments.size()) {
            ((RadioButton) tabs.getChildAt(index)).setChecked(true);
        }
    }

    /** 首页的页签，各页面加入时在这里登记（addTab） */
    private void initTabs() {
        // 通讯录：班级成员（老师看到的是家长）、教职工、群组；页签名是各页面的 title
        addTab(TabClassFragment.newInstance());
        addTab(TabEducatorFragment.newInstance());
        addTab(TabGroupFragment.newInstance());
        // 成长（班级圈、成长记录）、档案、应用中心
        addTab("成长", new GrowingFragment());
        addTab("档案", new ArchivesFragment());
        addTab("应用", new AppFragmentList());
        // 设置：用户的名字、账号、身份、手机，各设置一行，检查更新
        addTab(getString(R.string.home_tab_settings), SettingFragment.newInstance());
    }

    /** 以页面的参数 title 为名的页签 */
    private void addTab(Fragment fragment) {
        // The fragment must carry arguments holding "title"; without arguments getArguments()
        // returns null and this throws.
        addTab(fragment.getArguments().getString("title"), fragment);
    }

    private void addTab(String name, Fragment fragment) {
        RadioButton button = new RadioButton(this);
        // Ids run 1, 2, 3 and so on in the order added; the listener converts back to a position
        // by child index.
        button.setId(fragments.size() + 1);
        button.setText(name);
        button.setGravity(Gravity.CENTER);
        button.setButtonDrawable(null);
        // Width 0 with weight 1 shares the bar equally among all the buttons.
        tabs.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.setVisibility(View.VISIBLE);
        // The tag "tab"+size equals this tab's index. After recreation the FragmentManager may
        // already hold a fragment under that tag, and reusing it avoids adding a second copy; the
        // new instance is then unused.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + fragments.size());
        fragments.add(restored != null ? restored : fragment);
    }

    /** 显示第 index 个页签的页面，其余的藏起来 */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                // A fragment is added only the first time, under the same tag that addTab looks
                // for on restore.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // The changes take effect asynchronously after commit.
        transaction.commit();
    }
}
