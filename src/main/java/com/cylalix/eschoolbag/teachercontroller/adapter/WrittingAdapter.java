/*
 * Serves a ViewPager a list of WrittingFragment pages built by the caller, and titles each tab
 * with its one-based question number.
 */
package com.cylalix.eschoolbag.teachercontroller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cylalix.eschoolbag.teachercontroller.fragment.WrittingFragment;

import java.util.ArrayList;

/**
 * One page per question; the tab title is the question number.
 */
public class WrittingAdapter extends FragmentPagerAdapter {

	/**
	 * The caller's list is held by reference, not copied, and getItem and getCount read it
	 * directly.
	 */
	private ArrayList<WrittingFragment> mFragments;

	public WrittingAdapter(FragmentManager fm, ArrayList<WrittingFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position is zero-based, so position 0 shows question 1 and position 2 shows question 3.
		return "第" + (position + 1) + "题";
	}
}
