package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The room layer that holds the top, medium and bottom fragments above the video. A touch that no
 * fragment view takes reaches this layout's own click listener (the streamer screen closes the
 * soft keyboard with it).
 */
public class FragmentLayout extends RelativeLayout {

    public FragmentLayout(Context context) {
        super(context);
    }

    public FragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This class adds no behaviour of its own. The three constructors let it be inflated from XML
     * with or without a style attribute.
     */
    public FragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
