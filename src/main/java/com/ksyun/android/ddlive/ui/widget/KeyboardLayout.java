package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.log.LogUtil;

/**
 * A root layout that tells whether the soft keyboard covers the window. It compares the window's
 * visible frame with the root view's height after each layout pass, so it works whether the
 * window is resized or panned for the keyboard. A covered part higher than a quarter of the
 * screen counts as the keyboard.
 */
public class KeyboardLayout extends RelativeLayout {
    private static final String TAG = "KeyboardLayout";

    private boolean mKeyboardActive = false;
    private int mKeyboardHeight = 0;
    private KeyboardLayoutListener mListener;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            // For example, a root height of 1920 and a visible bottom of 1100 give covered = 820.
            // That is more than 1920 / 4 = 480, so the keyboard counts as shown. A navigation bar
            // alone stays under the quarter.
            int screenHeight = getRootView().getHeight();
            int covered = screenHeight - visible.bottom;
            // The root height is 0 before the first layout, and that must not count as a keyboard.
            boolean active = screenHeight > 0 && covered > screenHeight / 4;
            int height = active ? covered : 0;
            // Global layout fires on every pass, so the listener is only told about changes.
            if (active != mKeyboardActive || height != mKeyboardHeight) {
                mKeyboardActive = active;
                mKeyboardHeight = height;
                LogUtil.d(TAG, "keyboard active = " + active + ", height = " + height);
                if (mListener != null) {
                    mListener.onKeyboardStateChanged(active, height);
                }
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the observer does not keep calling into a detached view.
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public boolean isKeyboardActive() {
        return mKeyboardActive;
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    /**
     * keyboardHeight is the height in pixels of the part the keyboard covers, 0 while it is hidden.
     */
    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
