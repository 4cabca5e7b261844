/*
 * Runs a ViewPager as a timed slideshow. init uses reflection to replace ViewPager's private
 * scroller with ScrollerCustomDuration, so each page scroll lasts mSlideDuration instead of the
 * pager's own duration. slideRunnable then advances pager_index on a Handler loop that
 * startSlideShow starts and stopSlideShow cancels. setScrollDuration sets both the loop delay and
 * the scroll length, and user touches are ignored.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoPager extends ViewPager {

    /**
     * Next item passed to setCurrentItem; starting at 1 makes the first tick leave page 0, and
     * each tick adds one.
     */
    public  int pager_index = 1;
    private ScrollerCustomDuration mScroller = null;
    private Handler handle;
    public static final long START_DELAY = 100;
    public int last_duration = 1000;
    /**
     * ScrollerCustomDuration.startScroll uses this as the length of every scroll while that
     * scroller is installed; it sits on the outer class so the inner scroller and
     * setScrollDuration share it.
     */
    public int mSlideDuration = 4*1000 ; // 4 seconds
    private int mDefaultDuration ;

    public AutoPager(Context context) {
        super(context);

        init(context);
    }

    public AutoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handle=new Handler();
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = viewpager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // sInterpolator is static, so the linear curve applies to every ViewPager in the
            // process, and get(null) below reads it back.
            interpolator.set(viewpager, new LinearInterpolator());
            mScroller = new ScrollerCustomDuration(getContext(),(Interpolator) interpolator.get(null));
            // Any reflection failure is logged and leaves mScroller null; setScrollDuration then
            // only changes the slide interval.
            scroller.set(this, mScroller);
        } catch (Exception e) {
            Log.w("AutoPager", "Custom scroller could not be installed", e);
            mScroller = null;
        }

    }

    public boolean isLock=false;
    /**
     * Each run moves to pager_index and reposts itself after last_duration; if isLock is true at a
     * tick, nothing is reposted and the loop stays stopped until startSlideShow is called again.
     */
    Runnable slideRunnable=new Runnable() {

        @Override
        public void run() {
            if(!isLock){
            	setCurrentItem(pager_index);
            	pager_index++;

            	handle.postDelayed(slideRunnable, last_duration);
            }

        }
    };

    /**
     * Start the slideshow.
     */
    public void startSlideShow() {

        handle.postDelayed(slideRunnable, START_DELAY);
    }

    /**
     * Stop the slideshow.
     */
    public void stopSlideShow() {
        handle.removeCallbacks(slideRunnable);
    }


    /**
     * Example: setScrollDuration(3000) makes each scroll last 3000 ms and posts the next tick 3000
     * ms after the previous setCurrentItem, so a new slide begins as the last one ends.
     */
    public void setScrollDuration(int slideDuration) {
    	last_duration = slideDuration;
    	if (mScroller != null) {
    		mScroller.setScrollDurationDuration(slideDuration);
    	}
    }

    public void reset() {
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = viewpager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Interpolator newInterpolator = new Interpolator() {

                @Override
                public float getInterpolation(float t) {
                    // 在指定的时间t能够移动到的位置
                    t -= 1.0F;
                    return t * t * t * t * t + 1.0F;
                }
            };

            interpolator.set(viewpager, newInterpolator);
            // Installs a plain Scroller with the quintic ease-out (t-1)^5+1, which maps 0.5 to
            // 0.96875; from here the pager's own duration applies and setScrollDuration only
            // changes the interval.
            scroller.set(this, new Scroller(getContext(), newInterpolator));
        } catch (Exception e) {
        }
    }
    
    /**
     * Returning false here and in onTouchEvent means the pager never intercepts or consumes
     * touches, so the user cannot drag pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
    	return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
    	return false;
    }

    public class ScrollerCustomDuration extends Scroller {

        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDurationDuration(int slideDuration) {
        	mSlideDuration = slideDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
        	mDefaultDuration = duration;
            super.startScroll(startX, startY, dx, dy, mSlideDuration);
        }
    }

}
