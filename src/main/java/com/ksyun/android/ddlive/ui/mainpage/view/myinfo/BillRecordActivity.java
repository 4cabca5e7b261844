package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;

/**
 * Bill record page: shows the H5 page given by the extras "url", "title" and "isShowToolbar".
 */
public class BillRecordActivity extends ShowHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, because the toolbar, views and web view set up below are looked
        // up in it.
        setContentView(R.layout.ksyun_activity_show_html);
        initToolbar();
        setupViews();
        doInitWebView();
    }
}
