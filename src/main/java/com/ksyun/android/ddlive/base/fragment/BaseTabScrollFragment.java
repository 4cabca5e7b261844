/*
 * Adds protected origin and scroll-distance fields to the auto-refresh base; onCreate only
 * delegates, and tabScrollWithList has an empty body, so calling it does nothing unless
 * overridden.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

public abstract class BaseTabScrollFragment extends BaseAutoRefreshFragment {

    protected float originX;
    protected float originY;
    protected float scrollDistance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void tabScrollWithList(RecyclerView mRecyclerView) {

    }


}
