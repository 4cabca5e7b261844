package com.ksyun.android.ddlive.ui.widget;

/**
 * Told when the user taps a room layout once (a touch that neither moved nor was held).
 */
public interface SingleTapListener {
    void onSingleTap();
}
