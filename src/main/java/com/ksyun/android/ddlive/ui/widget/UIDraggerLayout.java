/*
 * Lets the user swipe the first child view sideways to hide it, and swipe back to bring it back. A
 * ViewDragHelper moves the child while it is dragged. On release, a short drag animates the child
 * back to the position recorded in onLayout, and a longer drag hides it and calls the listener's
 * onDateUpward. While the child is hidden, an ACTION_UP more than DIS pixels left of its
 * ACTION_DOWN makes it visible again and calls onDateDownward. While the child is shown, a press
 * that moves almost nothing is reported as a single tap.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class UIDraggerLayout extends LinearLayout {
    /**
     * Moves captured children while they are dragged; its settle animation advances only through
     * computeScroll.
     */
    private ViewDragHelper mDragger;

    /**
     * mAutoBackView手指释放时可以自动回去的view
     */
    private View mAutoBackView;

    /**
     * 拖拽开始的位置
     */
    private Point mAutoBackOriginPos = new Point();

    /**
     * Set in onMeasure and used on release as the base of the one-fifth hide threshold.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Last left edge proposed during a drag, read in onViewReleased.
     */
    private int mLastLeft;

    private SingleTapListener listener;
    private boolean isNeedSingleTap = true;
    /**
     * Set when the child is dragged away and cleared by swipeLeft; it chooses which ACTION_UP
     * branch in onTouchEvent runs.
     */
    private boolean isHide = false;
    public UIDraggerLayout(Context context) {
        super(context);
        init();
    }

    public UIDraggerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDragger = ViewDragHelper.create(this, 1.0f,
                new ViewDragHelper.Callback() {
                    @Override
                    public boolean tryCaptureView(View child, int pointerId) {
                        // Any child that is not GONE can be captured, so a hidden child can't be
                        // grabbed again until swipeLeft makes it visible.
                        return child.getVisibility() != GONE;
                    }

                    @Override
                    public int clampViewPositionHorizontal(View child,
                                                           int left, int dx) {
                        // The left edge is not clamped, so the child follows the finger freely and
                        // the value is kept for the release check.
                        mLastLeft = left;
                        return left;
                    }

                    @Override
                    public void onViewReleased(View releasedChild, float xvel,
                                               float yvel) {
                        if (releasedChild == mAutoBackView) {
                            // Dragged less than a fifth of the width: snap back, otherwise hide it
                            if (mLastLeft <= mWidth / 5) {
                                mDragger.settleCapturedViewAt(
                                        mAutoBackOriginPos.x,
                                        mAutoBackOriginPos.y);
                            }else {
                                // With a width of 1080 the threshold is 216, so a release at left
                                // 300 hides the child and notifies the listener.
                                mAutoBackView.setVisibility(View.GONE);
                                listener.onDateUpward();
                                isHide = true;
                            }
                            // Reset so that a later release does not see this drag's offset.
                            mLastLeft = 0;
                            // Starts the redraws that call computeScroll, which runs the settle
                            // animation.
                            invalidate();
                        }
                    }

                    @Override
                    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                        super.onEdgeDragStarted(edgeFlags, pointerId);
                    }
                });
        mDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle is still moving, so each frame asks for another until the
        // child reaches its origin.
        if (mDragger.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recorded after every layout, so a snap back returns the child to where the layout last
        // put it.
        mAutoBackOriginPos.x = mAutoBackView.getLeft();
        mAutoBackOriginPos.y = mAutoBackView.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isInterceptTouchEvent = mDragger.shouldInterceptTouchEvent(ev);
        return isInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to the drag helper first; returning true keeps the rest of the gesture,
        // up to ACTION_UP, coming here.
        mDragger.processTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (isHide){
                    // A positive difference means the finger moved left; for example, down at 600
                    // and up at 450 gives 150, which is more than 100 and restores the child.
                    if (oldX - ev.getX() > DIS) {
                        swipeLeft();
                        listener.onDateDownward();
                    } else {
                        swipeRight();
                    }
                }else {
                    // A press that moves at most 5 px horizontally counts as a tap.
                    if (Math.abs(oldX - ev.getX()) <= 5) {
                        listener.onSingleTap();
                    }
                }
                break;
        }
        return true;
    }
    private void swipeRight() {

    }

    private void swipeLeft() {
        isHide = false;
        mAutoBackView.setVisibility(View.VISIBLE);
        // Stops any settle still running on the child that has just been shown again.
        mDragger.abort();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 becomes the auto-back view, and onLayout reads it, so the layout needs at least
        // one child.
        mAutoBackView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    private float oldX;

    private static final int DIS = 100;

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        // A null argument is ignored and the previous listener stays.
        if (singleTapListener != null)
            this.listener = singleTapListener;
    }
}
