/*
 * Wraps one RecyclerView row view and exposes a public TextView field called name.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class MainTabViewHolder extends RecyclerView.ViewHolder{

    public TextView name;

    public MainTabViewHolder(View view) {
        super(view);
    }
}
