/*
 * Draws a background circle, a progress arc over it, and then the percentage text when that is
 * enabled, all with one shared Paint. Setters store a value and call postInvalidate, so they may
 * be called off the UI thread. onDraw reads the fields, and getFraction turns progress and max
 * into a 0..1 share that drives both the arc and the text.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max, optionally with the
 * percentage written in its centre.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mCricleColor = Color.LTGRAY;
    private int mCricleProgressColor = Color.RED;
    private int mTextColor = Color.DKGRAY;
    private float mTextSize = 36f;
    private float mRoundWidth = 10f;
    private int mMax = 100;
    private int mProgress;
    private boolean mTextIsDisplayable = true;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // The stroke is centred on the circle's path, so half its width is taken off to keep the
        // ring inside the view: a 100x80 view with width 10 gives min(50, 40) - 5 = 35.
        float radius = Math.min(centreX, centreY) - mRoundWidth / 2f;
        // A view too small for the stroke draws nothing at all.
        if (radius <= 0) {
            return;
        }

        // The style is set again on every draw because the text step below leaves the shared Paint
        // in FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mCricleColor);
        canvas.drawCircle(centreX, centreY, radius, mPaint);

        mOval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        mPaint.setColor(mCricleProgressColor);
        // A start angle of -90 is twelve o'clock and a positive sweep runs clockwise, so a
        // fraction of 0.25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * getFraction(), false, mPaint);

        if (mTextIsDisplayable) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            // The cast truncates, so 2 of 3 shows 66%.
            String text = (int) (getFraction() * 100) + "%";
            float textWidth = mPaint.measureText(text);
            // Adding half the text size to the centre moves the baseline down so the digits sit
            // roughly around the middle.
            canvas.drawText(text, centreX - textWidth / 2f, centreY + mTextSize / 2f, mPaint);
        }
    }

    private float getFraction() {
        if (mMax <= 0) {
            return 0f;
        }
        // Clamps to 0..1, so progress above max draws a full ring and 100%.
        return Math.min(1f, Math.max(0f, (float) mProgress / mMax));
    }

    /**
     * A maximum of 0 or less draws an empty ring.
     */
    public synchronized void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    /**
     * Clamped to 0..max when drawn.
     */
    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, progress);
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        mRoundWidth = roundWidth;
        postInvalidate();
    }

    /**
     * Colour of the filled part of the ring.
     */
    public void setCricleProgressColor(int color) {
        mCricleProgressColor = color;
        postInvalidate();
    }

    /**
     * Colour of the ring's background.
     */
    public void setCricleColor(int color) {
        mCricleColor = color;
        postInvalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        mTextIsDisplayable = textIsDisplayable;
        postInvalidate();
    }
}
