package com.ksyun.android.ddlive.ui.widget;

/**
 * Gestures on the viewer's room layer (UIDraggerLayout): a single tap (a touch that hardly moved),
 * the room layer swiped away to the right (onDateUpward) and swiped back (onDateDownward).
 */
public interface SingleTapListener {
    /**
     * Swipes are reported through the other two methods, not this one.
     */
    void onSingleTap();

    void onDateUpward();

    void onDateDownward();
}
