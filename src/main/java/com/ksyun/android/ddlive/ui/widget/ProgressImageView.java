package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows its upload progress: while the progress animation is on, the part not yet
 * uploaded is covered by a dark veil that shrinks from the top, with the percentage in the middle.
 */
public class ProgressImageView extends ImageView {

    private final Paint mVeilPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mNeedProgressAnim;
    private int mProgress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVeilPaint.setColor(Color.argb(128, 0, 0, 0));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Turning it on starts again from 0%; turning it off removes the veil.
     */
    public void setNeedProgressAnim(boolean needProgressAnim) {
        mNeedProgressAnim = needProgressAnim;
        if (needProgressAnim) {
            mProgress = 0;
        }
        invalidate();
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 shows 100% and -5 shows 0%.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the veil and text land on top of it.
        super.onDraw(canvas);
        if (!mNeedProgressAnim) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The veil shrinks as progress grows. At 30% on a 200 px tall view it covers 0..140 px,
        // and at 100% it covers nothing.
        float veilBottom = height * (100 - mProgress) / 100f;
        canvas.drawRect(0, 0, width, veilBottom, mVeilPaint);
        // Ascent is negative, so this moves the baseline down until the text's vertical middle
        // sits on the view's centre.
        float textY = height / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mProgress + "%", width / 2f, textY, mTextPaint);
    }
}
