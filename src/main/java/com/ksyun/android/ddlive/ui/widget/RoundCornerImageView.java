/*
 * Draws its bitmap stretched to the view's size, clipped to a shape that is rounded only at the
 * top. onDraw replaces ImageView's own drawing with a bitmap built on each call by
 * getRoundCornerBitmap. That method scales the source, paints a mask of a rounded rectangle whose
 * bottom strip is filled square, and draws the scaled image through the mask with SRC_IN.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;

public class RoundCornerImageView extends ImageView {
    /**
     * Corner radius in pixels, taken from the radius attribute. It stays 0 when built with the
     * one-argument constructor or when the attribute is missing.
     */
    private float radius;
    private Bitmap source;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        radius =  ta.getDimension(R.styleable.RoundCornerImageView_radius, 0);
        Log.d("radius", ""+radius);
        ta.recycle();
    }

    public RoundCornerImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's scaleType and padding are not applied, because the result is drawn at 0,0 at
        // full view size.
        canvas.drawBitmap(getRoundCornerBitmap(), 0, 0, null);
    }

    private Bitmap getRoundCornerBitmap() {
        // The drawable must be a BitmapDrawable, or the cast throws ClassCastException. A null
        // drawable throws NullPointerException.
        source = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        // The two axes are scaled independently, so the aspect ratio is not kept. Example: a
        // 400x400 bitmap in a 200x100 view gives rates of 0.5 and 0.25, so the result is 200x100.
        float widthRate = (float) getWidth() / (float) source.getWidth();
        float heightRate = (float) getHeight() / (float) source.getHeight();

        matrix.postScale(widthRate, heightRate);
        Bitmap target = Bitmap.createBitmap(
                source, 0, 0, source.getWidth(), source.getHeight(), matrix, true
        );
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A new ARGB_8888 bitmap is created on every draw. Its transparent pixels hide the image
        // outside the mask.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Square off the bottom corners so only the top ones stay rounded
        RectF rectf = new RectF(0, getHeight()-radius, getWidth(), getHeight());
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(rectf, paint);
        // With SRC_IN, the image only shows where the mask painted above is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(target, 0, 0, paint);
        return bitmap;
    }
}
