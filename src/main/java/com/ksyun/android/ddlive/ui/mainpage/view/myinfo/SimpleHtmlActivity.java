/*
 * Shows HTML content with ShowHtmlActivity's helpers, which run only after setContentView so that
 * they work against this layout.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;

public class SimpleHtmlActivity extends ShowHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_show_html);
        initToolbar();
        setupViews();
        doInitWebView();
    }

}
