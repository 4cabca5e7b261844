/*
 * Draws one dot per page, centred horizontally and vertically. initIndicator sets the page count
 * and asks for a new layout, because the wanted width depends on that count. setSelectedPage only
 * repaints. Dot size and gap are fixed in dp at construction.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a paged list, one per page, with the current page's dot filled white and
 * the others dimmed. Nothing is drawn for a single page.
 */
public class PageIndicatorView extends View {
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp and 8dp in pixels, fixed for the view's lifetime.
     */
    private final float mDotRadius;
    private final float mDotSpacing;
    private int mTotalPage = 0;
    private int mSelectedPage = 0;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDotRadius = 3 * density;
        mDotSpacing = 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the number of pages and selects the first one.
     */
    public void initIndicator(int totalPage) {
        // Negative counts become 0, which draws nothing and wants only the padding as width.
        mTotalPage = Math.max(totalPage, 0);
        mSelectedPage = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Selects a page; an index outside 0..totalPage-1 is ignored.
     */
    public void setSelectedPage(int page) {
        // Also skips a redraw when the page is already selected.
        if (page < 0 || page >= mTotalPage || page == mSelectedPage) {
            return;
        }
        mSelectedPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots plus the gaps between them. With 4 pages at density 2: 4 × 12 + 3 × 16 = 96px plus
        // padding; resolveSize then respects the parent's limits.
        int wantWidth = (int) (mTotalPage * 2 * mDotRadius + Math.max(mTotalPage - 1, 0) * mDotSpacing)
                + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (2 * mDotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotalPage <= 1) {
            return;
        }
        float rowWidth = mTotalPage * 2 * mDotRadius + (mTotalPage - 1) * mDotSpacing;
        // Starts at the first dot's centre, so the row's middle lands on the view's middle
        // whatever width the parent gave.
        float x = (getWidth() - rowWidth) / 2 + mDotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mTotalPage; i++) {
            mPaint.setColor(i == mSelectedPage ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, mDotRadius, mPaint);
            x += 2 * mDotRadius + mDotSpacing;
        }
    }
}
