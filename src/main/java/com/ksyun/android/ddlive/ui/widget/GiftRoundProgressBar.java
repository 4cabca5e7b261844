/*
 * Draws a ring whose highlighted arc shows progress out of max, with an optional centred
 * percentage. Colour and width setters store the value and call invalidate. setProgress clamps
 * against the current max and posts the redraw through postInvalidate. onDraw reads the current
 * fields each time it runs. Set the max before the progress, since clamping uses whatever max is
 * set at that moment.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The ring around the repeat-send gift button: a full ring in the circle colour with an arc in the
 * progress colour on top, starting at 12 o'clock and running clockwise over progress / max of the
 * circle. With the text shown, the percentage is drawn in the middle.
 */
public class GiftRoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mCricleColor = Color.argb(0x4D, 0, 0, 0);
    private int mCricleProgressColor = Color.WHITE;
    private int mTextColor = Color.WHITE;
    /**
     * Defaults to 14sp converted to pixels in the constructor.
     */
    private float mTextSize;
    /**
     * Stroke width in pixels; it also shrinks the radius so the stroke stays inside the view.
     */
    private float mRoundWidth = 5;
    private int mMax = 100;
    private int mProgress = 0;
    private boolean mTextIsDisplayable = true;

    public GiftRoundProgressBar(Context context) {
        this(context, null);
    }

    public GiftRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side, with the same value for x and y: in a 100×80 view with a 5px
        // stroke, centre = 40 and radius = 37.5, inside the top-left 80×80 square.
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        float radius = centre - mRoundWidth / 2;
        if (radius <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mCricleColor);
        canvas.drawCircle(centre, centre, radius, mPaint);

        mOval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        mPaint.setColor(mCricleProgressColor);
        // Starts at −90°, the top. Progress 25 of 100 gives a 90° clockwise sweep.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);

        // Truncated, so 1 of 200 gives 0 and no text is drawn until at least 1% is reached.
        int percent = (int) (100f * mProgress / mMax);
        if (mTextIsDisplayable && percent > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            String text = percent + "%";
            float textWidth = mPaint.measureText(text);
            // Adding half the text size to the baseline only roughly centres the text vertically.
            canvas.drawText(text, centre - textWidth / 2, centre + mTextSize / 2, mPaint);
        }
    }

    public synchronized void setMax(int max) {
        // Rejecting zero keeps the divisions by mMax in onDraw defined.
        if (max <= 0) {
            throw new IllegalArgumentException("max must be greater than 0");
        }
        mMax = max;
    }

    /**
     * Values are clamped to 0..max. Safe to call from any thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > mMax) {
            progress = mMax;
        }
        mProgress = progress;
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        mRoundWidth = roundWidth;
        invalidate();
    }

    public void setCricleColor(int cricleColor) {
        mCricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        mCricleProgressColor = cricleProgressColor;
        invalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        mTextIsDisplayable = textIsDisplayable;
        invalidate();
    }
}
