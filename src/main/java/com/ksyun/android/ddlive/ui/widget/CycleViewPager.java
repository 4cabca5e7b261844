/*
 * Shows a banner carousel. setData builds one image page per banner, plus a copy of the last
 * banner in front and a copy of the first at the end when there are two or more. It then installs
 * a fresh adapter over those pages and starts the timer. mScrollRunnable moves one page forward on
 * each tick. The page listener maps pager positions back to banner indexes for the dots, and once
 * a swipe settles on an end copy it jumps to the real page. Auto-scrolling runs only while the
 * view is attached and in cycle mode, and restartAutoScroll keeps a single pending tick.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one image per STBannerInfo, a dot indicator, and automatic paging every
 * setDelay milliseconds. With more than one banner it cycles endlessly: the pages are
 * [last, 0 .. n-1, first], and the position given to the click listener is then the banner index
 * plus one (see isCycle).
 */
public class CycleViewPager extends FrameLayout {

    /**
     * Receives the banner, the position value passed to createPage for that page, and the tapped
     * image view.
     */
    public interface ImageCycleViewListener {
        void onImageClick(STBannerInfo info, int position, View imageView);
    }

    private static final int DEFAULT_DELAY = 3000;

    /**
     * Created in code and filled by setData through a new BannerPagerAdapter on each call.
     */
    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    /**
     * Main-looper handler, so the timer's page changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pager pages in pager order; with n > 1 banners it holds n + 2 views, with the copies at
     * index 0 and n + 1.
     */
    private final List<View> mPageViews = new ArrayList<>();
    /**
     * One dot per banner, created only in cycle mode, so a single banner or none shows no dots.
     */
    private final List<ImageView> mIndicatorViews = new ArrayList<>();
    /**
     * A private copy of the list given to setData; toBannerIndex and the dot count depend on its
     * size.
     */
    private List<STBannerInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private int mIndicatorSelectedRes;
    private int mIndicatorUnselectedRes;
    private int mDelay = DEFAULT_DELAY;
    private boolean mIsCycle;
    private boolean mIsAttached;

    /**
     * Moves one page forward and reposts itself, so one post keeps scrolling until its callbacks
     * are removed. When it reaches the trailing copy, the idle handler below jumps back to page 1.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsCycle && mPageViews.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, mDelay);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicatorLayout, lp);
        // Registered once in the constructor; it survives setData because only the adapter is
        // replaced.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(toBannerIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE || !mIsCycle) {
                    return;
                }
                // Jump without animation from the copies at both ends to the real page
                int current = mViewPager.getCurrentItem();
                int last = mPageViews.size() - 1;
                // Example with 3 banners: pages are [2, 0, 1, 2, 0] and last is 4. Settling on 0
                // jumps to 3 (real banner 2), and settling on 4 jumps to 1 (real banner 0).
                if (current == 0) {
                    mViewPager.setCurrentItem(last - 1, false);
                } else if (current == last) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    /**
     * @param selectedRes   drawable of the dot of the current banner
     * @param unselectedRes drawable of the other dots
     */
    public void setIndicators(int selectedRes, int unselectedRes) {
        mIndicatorSelectedRes = selectedRes;
        mIndicatorUnselectedRes = unselectedRes;
        // Refreshes the dots at once when the resources arrive after setData.
        updateIndicator(toBannerIndex(mViewPager.getCurrentItem()));
    }

    /**
     * @param delay milliseconds between two automatic page changes
     */
    public void setDelay(int delay) {
        // Zero or a negative value falls back to 3000 ms. The new value takes effect from the next
        // tick onward.
        mDelay = delay > 0 ? delay : DEFAULT_DELAY;
    }

    public boolean isCycle() {
        return mIsCycle;
    }

    public void setData(List<STBannerInfo> infos, ImageCycleViewListener listener) {
        mListener = listener;
        mInfos = infos != null ? new ArrayList<>(infos) : new ArrayList<STBannerInfo>();
        // A single banner or an empty list leaves paging off and draws plain pages with no copies.
        mIsCycle = mInfos.size() > 1;
        mPageViews.clear();
        if (mIsCycle) {
            // The leading copy of the last banner reports position n, the same as the real last
            // page, so both report the same click position.
            mPageViews.add(createPage(mInfos.get(mInfos.size() - 1), mInfos.size()));
            for (int i = 0; i < mInfos.size(); i++) {
                mPageViews.add(createPage(mInfos.get(i), i + 1));
            }
            mPageViews.add(createPage(mInfos.get(0), 1));
        } else {
            for (int i = 0; i < mInfos.size(); i++) {
                mPageViews.add(createPage(mInfos.get(i), i));
            }
        }
        mIndicatorLayout.removeAllViews();
        mIndicatorViews.clear();
        if (mIsCycle) {
            for (int i = 0; i < mInfos.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mIndicatorLayout.addView(dot, lp);
                mIndicatorViews.add(dot);
            }
        }
        // A new adapter each time lets the pager drop the old page set; setCurrentItem must come
        // after it to have pages to select.
        mViewPager.setAdapter(new BannerPagerAdapter());
        // In cycle mode, start on page 1, the real first banner. It maps to banner index 0, hence
        // updateIndicator(0) below.
        mViewPager.setCurrentItem(mIsCycle ? 1 : 0, false);
        updateIndicator(0);
        restartAutoScroll();
    }

    private View createPage(final STBannerInfo info, final int position) {
        final SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Prefer the copy downloaded to local storage
        String path = info.getLocalImagePath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            ImageLoader.loadImage(imageView, "file://" + path);
        } else if (!TextUtils.isEmpty(info.getImageUrl())) {
            ImageLoader.loadImage(imageView, info.getImageUrl());
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onImageClick(info, position, imageView);
                }
            }
        });
        return imageView;
    }

    /**
     * Maps a pager position to a banner index, wrapping the copies around. With 3 banners,
     * position 0 gives ((−1 % 3) + 3) % 3 = 2, and position 4 gives 0. The added n keeps Java's
     * negative remainder in range.
     */
    private int toBannerIndex(int pagerPosition) {
        if (!mIsCycle || mInfos.isEmpty()) {
            return pagerPosition;
        }
        int n = mInfos.size();
        return ((pagerPosition - 1) % n + n) % n;
    }

    /**
     * A resource id of 0 means setIndicators has not been called, and that dot is left as it is. A
     * selected index outside the dot range leaves every dot unselected.
     */
    private void updateIndicator(int selected) {
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            int res = i == selected ? mIndicatorSelectedRes : mIndicatorUnselectedRes;
            if (res != 0) {
                mIndicatorViews.get(i).setImageResource(res);
            }
        }
    }

    private void restartAutoScroll() {
        // Removing first keeps a single pending tick when setData and attach both trigger a
        // restart.
        mHandler.removeCallbacks(mScrollRunnable);
        if (mIsCycle && mIsAttached) {
            mHandler.postDelayed(mScrollRunnable, mDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no page changes are posted to a detached view.
        mIsAttached = false;
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, dp(8) = 22 + 0.5, which
     * truncates to 22.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Serves the prebuilt views of mPageViews; each page object is the view itself.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are kept across adapters and may still hang under the pager from an
            // earlier instantiate, so they are detached first. A view can have only one parent.
            View view = mPageViews.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
