/*
 * A Button that handles every touch event it is sent and logs both dispatch and handling.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

public class KsyunLiveBtn extends Button {

    private static final String TAG = "KsyunLiveBtn";

    public KsyunLiveBtn(Context context) {
        super(context);
    }

    public KsyunLiveBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsyunLiveBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.d(TAG, "KsyunLiveBtn dispatchTouchEvent");
        // Skips the superclass dispatch and goes straight to onTouchEvent, so an OnTouchListener
        // set on this button is not called.
        onTouchEvent(event);
        // Always reports the event as consumed, whatever onTouchEvent returns.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "KsyunLiveBtn onTouchEvent");
        return super.onTouchEvent(event);
    }
}
