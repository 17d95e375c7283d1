/*
 * Shows two pages, class circle and growth records, in a ViewPager under a title bar. Tapping the
 * left or right title switches the page, and selecting a page highlights the matching title.
 * onCreate registers with the event bus and sets up message storage for the stored identifier;
 * onDestroy unregisters. Views are bound in onCreateView and unbound in onDestroyView. Page
 * fragments are cached by position in map, so each position is created once.
 */
package net.cylalix.app.eyu.ui.growing;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.imsdk.ext.message.TIMManagerExt;

import edu.whty.net.article.event.EventBusWrapper;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.tabspec.AddPopWindowUtils;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * 成长记录
 */
public class GrowingFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Holds the result of ButterKnife.bind in onCreateView and is released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.action_bar)
    TitleActionBar actionBar;
    @BindView(R.id.networkTip)
    Button networkTip;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.add)
    ImageView add;

    /**
     * Loaded in initUI and read when the more button is tapped.
     */
    private JyUser jyUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy.
        EventBusWrapper.register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        String identifier = EyuPreference.I().getString("identifier", "");
        // Message storage is set up for the saved identifier before any view is created.
        TIMManagerExt.getInstance().initStorage(identifier, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }


    private void initUI() {
        add.setVisibility(View.GONE);
        jyUser = EyuApplication.I.getJyUser();
        initTitleActionBar();
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new ClassFragmentAdapter(getChildFragmentManager()));
        // The listener is added before the simulated click below, so the resulting page selection
        // can update the title highlight.
        viewPager.addOnPageChangeListener(this);
        // A simulated tap on the left title runs the listener set in initTitleActionBar and
        // selects page 0. The null check skips this when the bar has no left title view.
        if (actionBar.getLeftTitleView() != null)
            actionBar.getLeftTitleView().performClick();

    }


    private void initTitleActionBar() {
        actionBar.setLeftTitle("班级圈").setRightTitle("成长记录");
        actionBar.setLeftTitleClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                viewPager.setCurrentItem(0);
            }
        }).setRightTitleClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                viewPager.setCurrentItem(1);
            }
        }).onMoreBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                // The popup is anchored on the action bar and uses the jyUser value at the moment
                // of the tap.
                AddPopWindowUtils.getInstance(getActivity(), jyUser).showMainPopupWindow(actionBar);
            }
        });

    }


    @OnClick({R.id.add, R.id.networkTip})
    public void onViewClick(View v) {
        v.getId();
    }


    /**
     * Caches page fragments by position, so getItem returns the same instance each time.
     */
    Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();

    class ClassFragmentAdapter extends FragmentPagerAdapter {

        public ClassFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // For example, the first request for position 1 builds a GrowthRecordsFragment and
            // stores it, and later requests for 1 return that same object.
            Fragment fragment = map.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new ClassCircleFragment();
                        break;
                    case 1:
                        fragment = new GrowthRecordsFragment();
                        break;
                }

                map.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the positions the switch in getItem handles, 0 and 1.
            return 2;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights the left title. Any other position, which with two pages can only
        // be 1, highlights the right title.
        if (position == 0)
            actionBar.setLeftTitleSelected();
        else
            actionBar.setRightTitleSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusWrapper.unRegister(this);
    }
}
