/*
 * Holds one content child between a header laid out just above the top edge and a footer just
 * below the bottom edge, and moves all three together by one vertical offset. A touch that moves
 * down past the touch slop while the child is at its top becomes a pull. A touch that moves up
 * while the child is at its bottom becomes a push. While the finger drags, the offset follows half
 * its distance. On release past the header or footer height, the layout parks there and calls the
 * listener; otherwise it animates back to 0. No new drag starts until the owner clears the refresh
 * or load state.
 */
package com.ksyun.android.ddlive.ui.widget.viewrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Pull-down-to-refresh and push-up-to-load-more around one scrolling child. A header with a logo
 * follows the pull (OnPullRefreshListener gets the distance, whether releasing would refresh, and
 * the refresh itself); a footer with a spinner does the same for the push (OnPushLoadMoreListener).
 * The owner ends each with setRefreshing(false) / setLoadMore(false).
 */
public class KsyunSwipeRefreshLayout extends ViewGroup {

    /**
     * onPullDistance gets every new offset in pixels during a pull. onPullEnable fires only when
     * crossing the header height changes whether a release would refresh.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * Same contract for the push, with the footer height as the threshold and the distance passed
     * as a positive number.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 50;
    private static final long ANIMATION_DURATION = 200;

    private final FrameLayout mHeaderView;
    private final ImageView mHeaderLogoIv;
    private final FrameLayout mFooterView;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;
    private View mTarget;

    private OnPullRefreshListener mPullRefreshListener;
    private OnPushLoadMoreListener mPushLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mInnerViewCannotScroll;

    /**
     * Current shift of the content: positive while pulled down, negative while pushed up.
     */
    private int mOffset;
    /**
     * Reference point for the drag distance; it is shifted by the touch slop once a drag starts.
     */
    private float mInitialDownY;
    private boolean mIsBeingDragged;
    /**
     * True for a pull and false for a push, fixed for the whole gesture.
     */
    private boolean mDraggingPull;
    /**
     * Last value sent to onPullEnable or onPushEnable during this drag, so those calls fire only
     * on a change.
     */
    private boolean mLastEnable;
    private ValueAnimator mAnimator;

    public KsyunSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public KsyunSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // dp values are converted to pixels with rounding: at density 3 the header is 180 px and
        // the footer 150 px.
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * density + 0.5f);
        mFooterHeight = (int) (FOOTER_HEIGHT_DP * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderView = new FrameLayout(context);
        mHeaderLogoIv = new ImageView(context);
        int logoSize = (int) (40 * density + 0.5f);
        mHeaderView.addView(mHeaderLogoIv, new FrameLayout.LayoutParams(logoSize, logoSize, Gravity.CENTER));
        // Header and footer are added here, before any children from XML, so getTarget has to skip
        // them to find the content.
        addView(mHeaderView);

        mFooterView = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        int barSize = (int) (30 * density + 0.5f);
        mFooterView.addView(progressBar, new FrameLayout.LayoutParams(barSize, barSize, Gravity.CENTER));
        addView(mFooterView);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    public ImageView getHeaderLogoIv() {
        return mHeaderLogoIv;
    }

    /**
     * While true the list inside does not get touches (it cannot scroll during a refresh).
     */
    public void setInnerViewCannotScroll(boolean cannotScroll) {
        mInnerViewCannotScroll = cannotScroll;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows or hides the refresh header. It does not call onRefresh; only the user's pull does.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Refreshing and loading more exclude each other, since the offset can show only one side
        // at a time.
        if (refreshing) {
            mLoadingMore = false;
        }
        animateOffsetTo(refreshing ? mHeaderHeight : 0);
    }

    /**
     * Shows or hides the load-more footer. It does not call onLoadMore; only the user's push does.
     */
    public void setLoadMore(boolean loadMore) {
        mLoadingMore = loadMore;
        if (loadMore) {
            mRefreshing = false;
        }
        animateOffsetTo(loadMore ? -mFooterHeight : 0);
    }

    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mTarget) {
            mTarget = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default pass sets this layout's own size. The content is then measured exactly to
        // the padded area, and the header and footer to full width at their fixed heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        // Header and footer sit outside the visible bounds; only the translation from applyOffset
        // brings them into view.
        mHeaderView.layout(0, -mHeaderHeight, width, 0);
        mFooterView.layout(0, height, width, height + mFooterHeight);
        // This makes a content child that is first found during this layout take the current
        // offset too.
        applyOffset();
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        // canScrollVertically(-1) is true while the content can still scroll towards its top, and
        // then a downward move scrolls it instead of pulling.
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View target = getTarget();
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps the content from getting touches, and onTouchEvent then
        // consumes them all without dragging.
        if (mInnerViewCannotScroll) {
            return true;
        }
        // While refreshing or loading, touches go to the content and no drag starts.
        if (!isEnabled() || mRefreshing || mLoadingMore || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    private void startDragIfNeeded(float y) {
        if (mIsBeingDragged) {
            return;
        }
        float dy = y - mInitialDownY;
        // A drag starts only when the listener for its direction is set, and onDrag and onRelease
        // call that listener without checking it.
        if (dy > mTouchSlop && !canChildScrollUp() && mPullRefreshListener != null) {
            mIsBeingDragged = true;
            mDraggingPull = true;
            // Moving the reference point by the slop makes the drag start at distance 0 instead of
            // jumping: with a slop of 24, a finger 30 px below the down point gives (30 - 24) *
            // 0.5 = 3.
            mInitialDownY += mTouchSlop;
            mLastEnable = false;
        } else if (dy < -mTouchSlop && !canChildScrollDown() && mPushLoadMoreListener != null) {
            mIsBeingDragged = true;
            mDraggingPull = false;
            mInitialDownY -= mTouchSlop;
            mLastEnable = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInnerViewCannotScroll) {
            return true;
        }
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                // Claiming ACTION_DOWN keeps the rest of the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                startDragIfNeeded(ev.getY());
                if (mIsBeingDragged) {
                    onDrag((ev.getY() - mInitialDownY) * DRAG_RATE);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only ACTION_UP can refresh or load; a cancel just animates back.
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return false;
        }
        return true;
    }

    private void onDrag(float distance) {
        if (mDraggingPull) {
            // Clamped to 0..height, so moving back above the start point leaves the offset at 0
            // instead of turning the drag into a push.
            int d = (int) Math.max(0, Math.min(distance, getHeight()));
            setOffset(d);
            mPullRefreshListener.onPullDistance(d);
            // At density 3, a finger 360 px past the start gives d = 180, equal to the header
            // height, so a release would refresh.
            boolean enable = d >= mHeaderHeight;
            if (enable != mLastEnable) {
                mLastEnable = enable;
                mPullRefreshListener.onPullEnable(enable);
            }
        } else {
            int d = (int) Math.max(0, Math.min(-distance, getHeight()));
            setOffset(-d);
            mPushLoadMoreListener.onPushDistance(d);
            boolean enable = d >= mFooterHeight;
            if (enable != mLastEnable) {
                mLastEnable = enable;
                mPushLoadMoreListener.onPushEnable(enable);
            }
        }
    }

    private void onRelease(boolean released) {
        // setRefreshing runs before onRefresh, so a listener that ends the refresh at once with
        // setRefreshing(false) has the last word and the header hides.
        if (released && mDraggingPull && mOffset >= mHeaderHeight) {
            setRefreshing(true);
            mPullRefreshListener.onRefresh();
        } else if (released && !mDraggingPull && -mOffset >= mFooterHeight) {
            setLoadMore(true);
            mPushLoadMoreListener.onLoadMore();
        } else {
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(int target) {
        // The running animation is cancelled before the check below, so it stops even when the
        // offset already equals the target.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setOffset, so mOffset tracks the animation and the next
                // drag or animation starts from the current position.
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        applyOffset();
    }

    /**
     * All three views share one translation, so at an offset equal to the header height the header
     * exactly fills the gap above the content.
     */
    private void applyOffset() {
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(mOffset);
        }
        mHeaderView.setTranslationY(mOffset);
        mFooterView.setTranslationY(mOffset);
    }
}
