/*
 * Serves the given fragments as pages by index. The page count follows the list's size at each
 * call, and the state adapter saves and restores page state as the pager moves.
 */
package net.cylalix.edu.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** 翻页的各页是给定的片段。 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list, kept without copying.
     */
    private final List<Fragment> fragments;

    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie in the list, or get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
