/*
 * Gives a ViewPager a fragment list built by the caller. getItem and getCount read that same list
 * reference.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the controller's option grid, one fragment per page.
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for a position whose fragment is not yet
        // attached. After that it reuses the attached fragment, so replacing a list entry later
        // does not change a page that was already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
