package com.ksyun.android.ddlive.ui.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the home lists: rows fade in and out, and a refresh of the whole list does not
 * cross-fade the rows that stay (no blinking on notifyDataSetChanged).
 */
public class RecyclerViewItemAnimator extends DefaultItemAnimator {

    private static final long DURATION = 250;

    public RecyclerViewItemAnimator() {
        // With change animations off, a changed row is rebound in place instead of cross-faded, so
        // full refreshes don't blink.
        setSupportsChangeAnimations(false);
        setAddDuration(DURATION);
        setRemoveDuration(DURATION);
        setMoveDuration(DURATION);
    }
}
