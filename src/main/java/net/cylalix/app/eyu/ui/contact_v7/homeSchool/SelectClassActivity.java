/*
 * Lets the user drill down through levels (campus list, school sections, grades, classes), shown
 * as a breadcrumb trail above one fragment container. fragmentList runs parallel to the breadcrumb
 * items, so the fragment at index i belongs to breadcrumb i. EventBus messages push a new level.
 * Breadcrumb taps and back presses switch to an earlier level, and a select_class_info message
 * closes the screen. switchFragment hides the other added fragments and adds or shows the chosen
 * one in a single transaction.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment.SelectCampusListFragment;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment.SelectClassListFragment;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment.SelectGradeListFragment;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment.SelectSchoolSectionListFragment;
import net.cylalix.app.eyu.views.breadcrumbsView.BreadcrumbsView;
import net.cylalix.app.eyu.views.breadcrumbsView.DefaultBreadcrumbsCallback;
import net.cylalix.app.eyu.views.breadcrumbsView.model.BreadcrumbItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectClassActivity extends AppCompatActivity {

    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.breadcrumbs_view)
    BreadcrumbsView breadcrumbsView;

    /**
     * Holds one fragment per level, root first. After going back, entries above the current level
     * stay here, hidden, until the next push trims them.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        ButterKnife.bind(this);
        // Registration happens in onCreate and unregistration in onDestroy, so messages are
        // received for the whole life of the activity.
        EventBus.getDefault().register(this);
        // After recreation, the FragmentManager brings back the old fragments, but fragmentList
        // starts empty and cannot reach them. Removing them all prevents them from sitting in
        // layout_container next to the new root that initUI adds.
        if (savedInstanceState != null) {
            FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null) {
                    restoredTransaction.remove(restored);
                }
            }
            restoredTransaction.commit();
        }
        initUI();
    }

    private void initUI() {
        // The root breadcrumb and the root fragment are added together, so both sit at index 0.
        breadcrumbsView.addItem(BreadcrumbItem.createSimpleItem("可选范围"));
        SelectCampusListFragment fragment = SelectCampusListFragment.newInstance();
        fragmentList.add(fragment);
        switchFragment(0);
        // Tapping an earlier breadcrumb shows the fragment at that index. fragmentList is not
        // shortened here.
        breadcrumbsView.setCallback(new DefaultBreadcrumbsCallback<BreadcrumbItem>() {
            @Override
            public void onNavigateBack(BreadcrumbItem item, int position) {
                switchFragment(position);
            }

            @Override
            public void onNavigateNewLocation(BreadcrumbItem newItem, int changedPosition) {
            }
        });
    }

    /**
     * position must be a valid index into fragmentList, and an empty list does nothing. Example:
     * with three fragments and position 1, fragments 0 and 2 are hidden if they were added.
     * Fragment 1 is then added to layout_container the first time, or shown on later calls. All of
     * this is one commit.
     */
    public void switchFragment(int position) {
        List<Fragment> listFragment = getListFragment();
        if (listFragment != null && listFragment.size() > 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = listFragment.get(position);
            for (int i = 0; i < listFragment.size(); i++) {
                if (i == position) {
                    continue;
                }
                Fragment hideFragment = listFragment.get(i);
                // hide is applied only to fragments the manager already holds. A fragment that was
                // never shown is skipped.
                if (hideFragment.isAdded()) {
                    fragmentTransaction.hide(hideFragment);
                }
            }
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.layout_container, fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
            fragmentTransaction.commit();
        }
    }

    private List<Fragment> getListFragment() {
        return fragmentList;
    }

    /**
     * Removes fragments from the end of fragmentList until it holds size entries, and removes each
     * one from the manager in one transaction. Example: a list of 4 trimmed to size 2 removes
     * index 3, then index 2. A list already at or below size commits an empty transaction.
     */
    private void trimFragments(int size) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        while (fragmentList.size() > size) {
            fragmentTransaction.remove(fragmentList.remove(fragmentList.size() - 1));
        }
        fragmentTransaction.commit();
    }

    @OnClick({R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case "enter_select_school_section":
                // The list is trimmed to the breadcrumb count before the push, so the new fragment
                // lands at the same index as the new breadcrumb. Example: after one back press
                // from the third level, there are 2 breadcrumbs but 3 fragments. Trimming to 2
                // removes the old third fragment, then both new entries go in at index 2.
                trimFragments(breadcrumbsView.getItems().size());
                breadcrumbsView.addItem(BreadcrumbItem.createSimpleItem(eventMessage.getOrgName()));
                SelectSchoolSectionListFragment schoolListFragment = SelectSchoolSectionListFragment.newInstance(eventMessage.getSchoolId());
                fragmentList.add(schoolListFragment);
                switchFragment(fragmentList.size() - 1);
                break;
            case "enter_select_grade":
                trimFragments(breadcrumbsView.getItems().size());
                breadcrumbsView.addItem(BreadcrumbItem.createSimpleItem(eventMessage.getOrgName()));
                SelectGradeListFragment selectGradeListFragment = SelectGradeListFragment.newInstance(eventMessage.getSchoolId());
                fragmentList.add(selectGradeListFragment);
                switchFragment(fragmentList.size() - 1);
                break;
            case "enter_select_class":
                trimFragments(breadcrumbsView.getItems().size());
                breadcrumbsView.addItem(BreadcrumbItem.createSimpleItem(eventMessage.getOrgName()));
                // Unlike the other levels, the class list fragment also receives the org name, not
                // only the id.
                SelectClassListFragment selectClassListFragment = SelectClassListFragment.newInstance(eventMessage.getOrgName(), eventMessage.getSchoolId());
                fragmentList.add(selectClassListFragment);
                switchFragment(fragmentList.size() - 1);
                break;
            // Selecting a class only closes this activity; nothing is read from the event here.
            case "select_class_info":
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back removes one breadcrumb and shows the fragment at the new last index. The removed
        // level's fragment stays hidden in fragmentList. At the root, back leaves the screen.
        if (breadcrumbsView.getItems().size() > 1) {
            breadcrumbsView.removeLastItem();
            switchFragment(breadcrumbsView.getItems().size() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate. Without it, the bus would keep a
        // reference to the destroyed activity and keep delivering messages to it.
        EventBus.getDefault().unregister(this);
    }
}
