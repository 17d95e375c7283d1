/*
 * Browses an address book department by department, with a breadcrumb trail above one fragment
 * container. The root level is the user's last top organisation, taken from the logged-in user.
 * Each enter_department_address_book event pushes a new SelectHeadTeacherAddressBookFragment for
 * that department. The fragment at list index i pairs with breadcrumb i. Breadcrumb taps and back
 * presses switch to an earlier level without shrinking the list, and the next push trims it.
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

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment.SelectHeadTeacherAddressBookFragment;
import net.cylalix.app.eyu.views.breadcrumbsView.BreadcrumbsView;
import net.cylalix.app.eyu.views.breadcrumbsView.DefaultBreadcrumbsCallback;
import net.cylalix.app.eyu.views.breadcrumbsView.model.BreadcrumbItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectHeadTeacherActivity extends AppCompatActivity {

    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.breadcrumbs_view)
    BreadcrumbsView breadcrumbsView;

    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from saved state; initUI rebuilds the root level.
        super.onCreate(null);
        setContentView(R.layout.activity_select_head_teacher);
        ButterKnife.bind(this);
        // Registration happens before initUI and is undone in onDestroy, so department events
        // reach this activity for its whole life.
        EventBus.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        breadcrumbsView.addItem(BreadcrumbItem.createSimpleItem(EyuApplication.I.getJyUser().getUserInfo().getLast_top_org_name()));
        // In the event handler, the second argument takes the department id. At the root level,
        // the top organisation id fills both arguments.
        SelectHeadTeacherAddressBookFragment fragment = SelectHeadTeacherAddressBookFragment.newInstance(EyuApplication.I.getJyUser().getUserInfo().getLast_top_org_id(), EyuApplication.I.getJyUser().getUserInfo().getLast_top_org_id());
        fragmentList.add(fragment);
        switchFragment(0);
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
     * position must index into fragmentList, and an empty list does nothing. Example: with two
     * fragments and position 0, fragment 1 is hidden if it was added, and fragment 0 is added the
     * first time or shown on later calls.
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

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType().equals("enter_department_address_book")) {
            // depth is the breadcrumb count before this push. Fragments beyond it were left hidden
            // by going back and are removed first. Example: after one back press there is 1
            // breadcrumb but 2 fragments. Index 1 is removed, then a new breadcrumb and a new
            // fragment both go in at index 1.
            int depth = breadcrumbsView.getItems().size();
            // The size check avoids committing an empty transaction when nothing needs removing.
            if (fragmentList.size() > depth) {
                FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
                while (fragmentList.size() > depth) {
                    removeTransaction.remove(fragmentList.remove(fragmentList.size() - 1));
                }
                removeTransaction.commit();
            }
            breadcrumbsView.addItem(BreadcrumbItem.createSimpleItem(eventMessage.getDepartmentName()));
            SelectHeadTeacherAddressBookFragment selectHeadTeacherAddressBookFragment = SelectHeadTeacherAddressBookFragment.newInstance(eventMessage.getTopMechanismId(), eventMessage.getDepartmentId());
            fragmentList.add(selectHeadTeacherAddressBookFragment);
            switchFragment(fragmentList.size() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back removes one breadcrumb and shows the fragment at the new last index, leaving the
        // removed level's fragment hidden in the list. At the root, back leaves the screen.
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
        // This pairs with the register call in onCreate, so the bus stops delivering messages to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
