/*
 * Builds one TextView tab from each page title of the pager's adapter. It keeps the current
 * position and swipe offset up to date through its own page listener. onDraw slides the underline
 * between tabs from those two values. updateTabStyles restyles the titles when the selection
 * settles or a style setter runs. setViewPager needs the pager's adapter to be set already.
 * Callers who need page events register them with setOnPageChangeListener, which receives every
 * event after the strip has handled it.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles of a ViewPager in a row, with an underline that follows the pager. The selected title
 * gets its own colour and size (and is bold with setTextSelectType(1)); tapping a title selects
 * its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs in adapter order, so child index equals page position throughout.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * Receives every pager event after the strip updates itself.
     */
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition toward the next tab, as reported by
     * onPageScrolled.
     */
    private float mCurrentPositionOffset;
    private int mSelectedTextColor = Color.BLACK;
    private int mTextColor = Color.GRAY;
    private int mTextSize;
    private int mTextSelectSize;
    private int mTextSelectType;
    private final int mIndicatorHeight;
    private final int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container when the tabs are narrower than the strip, so the
        // centre gravity can centre them.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mTabPadding = (int) (12 * density + 0.5f);
        // 15sp in pixels. The selected size starts equal, so only colour differs until
        // setTextSelectSize runs.
        mTextSize = (int) (15 * getResources().getDisplayMetrics().scaledDensity);
        mTextSelectSize = mTextSize;
        mIndicatorPaint.setColor(mSelectedTextColor);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // The tabs are built from the adapter's count and titles, so an adapter must already be
        // set.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from scratch and marks the pager's current page, so a pager opened on a
     * later page starts with the right tab.
     */
    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy so each click listener selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    /**
     * @param selectedColorRes colour of the selected title
     * @param colorRes         colour of the other titles
     */
    public void setTextColorResource(int selectedColorRes, int colorRes) {
        mSelectedTextColor = getResources().getColor(selectedColorRes);
        mTextColor = getResources().getColor(colorRes);
        // The underline always takes the selected title's colour.
        mIndicatorPaint.setColor(mSelectedTextColor);
        updateTabStyles();
    }

    /**
     * @param textSizePx size of the unselected titles, in pixels
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * @param textSizePx size of the selected title, in pixels
     */
    public void setTextSelectSize(int textSizePx) {
        mTextSelectSize = textSizePx;
        updateTabStyles();
    }

    /**
     * @param type 1 shows the selected title in bold, 0 in the normal face
     */
    public void setTextSelectType(int type) {
        mTextSelectType = type;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public TextView getTextView(int position) {
        // Returns null for a position with no tab, since getChildAt does.
        return (TextView) mTabsContainer.getChildAt(position);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Selection follows mCurrentPosition, which the page listener keeps current.
            boolean selected = i == mCurrentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSelectSize : mTextSize);
            tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
            tab.setTypeface(null, selected && mTextSelectType == 1 ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void scrollToChild(int position) {
        View child = mTabsContainer.getChildAt(position);
        if (child != null) {
            // Centres the tab: a child at left 300 and width 100 in a 400px strip scrolls to 300 −
            // 150 = 150; smoothScrollTo clamps values past either end.
            smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabsContainer.getChildCount() == 0) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        // Inset by the tab padding, so the underline spans the text area rather than the whole
        // tab.
        float left = current.getLeft() + mTabPadding;
        float right = current.getRight() - mTabPadding;
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && next != null) {
            // Moves toward the next tab by the swipe fraction: with offset 0.5, a left edge of 12
            // heading to 112 gives 62.
            left = left + mCurrentPositionOffset * ((next.getLeft() + mTabPadding) - left);
            right = right + mCurrentPositionOffset * ((next.getRight() - mTabPadding) - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe position is the page left of the visible split, so offset moves the
            // underline toward position + 1. Tab styles are left for onPageSelected and idle to
            // change.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            // Selection can arrive mid-swipe; clearing the offset snaps the underline to the new
            // tab.
            mCurrentPositionOffset = 0f;
            updateTabStyles();
            scrollToChild(position);
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Resyncs with the pager once motion stops, so a swipe that returns to its page
                // restores that page's style and underline.
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0f;
                updateTabStyles();
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
