/*
 * Extends the HTML display activity with a right-title link. onCreate sets the layout, then runs
 * the inherited toolbar, view and web view setup in that order. A click on tv_right_title opens
 * BillRecordActivity with a toolbar flag, a title and GlobalInfo.about_url.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;

public class MyProfitNewActivity extends ShowHtmlActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_show_html);
        initToolbar();
        setupViews();
        doInitWebView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right_title) {
            jumpToBillRecord();
        }
    }

    private void jumpToBillRecord() {
        Intent intent = new Intent();
        // These three extras are the only input BillRecordActivity gets from here; the title comes
        // from the mysetup_about_ddlive string.
        intent.putExtra("isShowToolbar", true);
        intent.putExtra("title", getResources().getString(R.string.mysetup_about_ddlive));
        intent.putExtra("url", GlobalInfo.about_url);
        intent.setClass(this, BillRecordActivity.class);
        startActivity(intent);
    }

}
