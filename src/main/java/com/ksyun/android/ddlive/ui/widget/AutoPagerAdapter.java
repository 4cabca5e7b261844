/*
 * Gives a ViewPager 50 pages, each a fresh AutoViewPagerFragment built without position data, so
 * every page is created the same way whichever index the slideshow reaches.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class AutoPagerAdapter extends FragmentStatePagerAdapter {
     public static final int AUTO_PAGER_ITEM = 50;

	public AutoPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		AutoViewPagerFragment fragment = new AutoViewPagerFragment();
		return  fragment;
	}

	@Override
	public int getCount() {
		return AUTO_PAGER_ITEM ;
	}

}
