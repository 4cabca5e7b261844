package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.FriendsFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.StrangerFragment;

/**
 * Pager adapter of the message screen: the conversation list ({@link FriendsFragment}) and the
 * strangers' page ({@link StrangerFragment}), in the order of the screen's tabs.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private static final String TAG = "FragmentPagerAdapter";
    /**
     * Positions run 0 and 1; getItem treats every position but MyMessageActivity.PAGE_TWO as the
     * conversation list.
     */
    private static final int PAGE_COUNT = 2;

    /**
     * Null until the conversation page is first instantiated, and may still point at a fragment
     * whose view is gone.
     */
    private FriendsFragment mFriendsFragment;

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager has no fragment for this position yet, so a new instance
        // here is not made on every swipe.
        if (position == MyMessageActivity.PAGE_TWO) {
            return new StrangerFragment();
        }
        return new FriendsFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The manager may hand back a fragment restored from saved state instead of calling
        // getItem, so the page actually shown is kept here.
        Object item = super.instantiateItem(container, position);
        if (item instanceof FriendsFragment) {
            mFriendsFragment = (FriendsFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Reloads the conversation list, once its page has a view.
     */
    public void refreshListData() {
        if (isPageReady()) {
            mFriendsFragment.refreshConversationList();
        } else {
            LogUtil.d(TAG, "refreshListData: page not created yet");
        }
    }

    /**
     * Marks every private conversation as read.
     *
     * @param num value handed to the list's adapter to hide the unread badges
     */
    public void ignoreNotReadPage(int num) {
        if (isPageReady()) {
            mFriendsFragment.ignoreNotRead(num);
        } else {
            LogUtil.d(TAG, "ignoreNotReadPage: page not created yet");
        }
    }

    private boolean isPageReady() {
        // Calls are dropped, not queued, while the page is detached or has no view yet.
        return mFriendsFragment != null && mFriendsFragment.isAdded() && mFriendsFragment.getView() != null;
    }
}
