/*
 * Pager adapter that serves a caller-supplied list of fragments in list order.
 */
package net.cylalix.app.eyu.recast.module.resource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面就是给定的几个 Fragment，按顺序。
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so the page count follows its current size.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie between 0 and size-1, otherwise List.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
