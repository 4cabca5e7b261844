/*
 * Shows the account HTML page by setting its own layout, then calling the inherited toolbar, view
 * and web view initializers in that order.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;

public class MyAccountHtmlActivity extends ShowHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_account_html);

        initToolbar();
        setupViews();
        doInitWebView();
    }
}
