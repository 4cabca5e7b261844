/*
 * Pull-to-refresh container whose spinner colour is set in the constructor; the one-argument
 * constructor reaches it through null attributes.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh container: a SwipeRefreshLayout in the app's colour.
 */
public class KsySwipeRefreshLayout extends SwipeRefreshLayout {

    public KsySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public KsySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single opaque ARGB colour, so every spinner frame uses the same colour.
        setColorSchemeColors(0xFFFF4D6A);
    }
}
