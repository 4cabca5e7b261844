/*
 * Watches its own height changes to tell when the soft keyboard opens or closes, and posts an
 * EventSoftKeyboardStatus on the default EventBus. Code 1 means shown and code 0 means hidden,
 * each with the new height. Code 2 is posted on every layout pass while the keyboard is marked as
 * shown. The listener passed to setOnKeyboardShowListener is stored, but no method here calls it.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;

public class ResizeLayout extends RelativeLayout {
    private boolean misKeyboardshow = false;
    /**
     * Minimum height change in pixels that counts as a keyboard change. Smaller resizes are
     * ignored.
     */
    private final int THRESHOLD = 100;
    private OnkeyboardShowListener mChangedListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width must stay the same, so rotations do not count. Example: if oldh is 1800 and h
        // is 1000, the drop of 800 is over 100, so code 1 is posted with height 1000.
        if (oldh - h > THRESHOLD && w == oldw) {
            // 软键盘打开
            misKeyboardshow = true;
            EventBus.getDefault().post(new KsyunEventBus.EventSoftKeyboardStatus(1,h));
        } else if (h - oldh > THRESHOLD && w == oldw) {
            // 软键盘关闭。
            misKeyboardshow = false;
            EventBus.getDefault().post(new KsyunEventBus.EventSoftKeyboardStatus(0,h));
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This fires on every layout while the keyboard is marked as shown, so subscribers can get
        // code 2 many times.
        if(misKeyboardshow){
            EventBus.getDefault().post(new KsyunEventBus.EventSoftKeyboardStatus(2,0));
        }
    }

    public boolean isKeyboardShowing() {
        return misKeyboardshow;
    }

    public interface OnkeyboardShowListener {
        void onKeyboardShow(int h);
        void onKeyboardShowOver();
        void onKeyboardHide();
    }

    public void setOnKeyboardShowListener(OnkeyboardShowListener listener) {
        mChangedListener =  listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
