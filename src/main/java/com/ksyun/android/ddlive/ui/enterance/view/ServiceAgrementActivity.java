/*
 * Opens the user protocol page in the shared HTML activity. onCreate builds the address from the
 * server host, the ServiceAgrement path and the business id, and puts it and the toolbar flag on
 * the intent before super.onCreate, so the base class already has them when it starts.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.os.Bundle;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

/**
 * Shows the user protocol page of the server for this business, with the toolbar.
 */
public class ServiceAgrementActivity extends ShowHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(URL, BaseModelApi.getServerHost() + BaseModelApi.ServiceAgrement
                + UserInfoManager.getBusinessId());
        getIntent().putExtra(IS_SHOW_TOOLBAR, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_show_html);
        initToolbar();
        setupViews();
        doInitWebView();
    }
}
