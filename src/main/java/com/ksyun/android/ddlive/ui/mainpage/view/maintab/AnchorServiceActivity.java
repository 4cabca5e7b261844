/*
 * Activity that shows the service agreement page through ShowHtmlActivity, with reject and agree
 * actions. Reject acts like back, and agree opens AnchorAuthorityExamineNewActivity while leaving
 * this page on the stack. The activity stays subscribed to EventBus for its whole life, so a
 * posted EventFinish closes it.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户服务服务协议
 */
public class AnchorServiceActivity extends ShowHtmlActivity implements View.OnClickListener{
    private TextView tv_reject;
    private TextView tv_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_anchor_service);
        // Registering here is paired with unregistering in onDestroy. Without that, the bus would
        // keep delivering to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
        initToolbar();
        setupViews();
        // The layout must be set before setupViews looks up the two buttons, and the web view is
        // initialised after the views exist.
        doInitWebView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_reject.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_reject) {
            onBackPressed();
        } else if (id == R.id.tv_agree) {
            // This page is not finished here; it stays under the new screen until an EventFinish
            // event closes it.
            jumpToAnchorAuthorityExamine();
        }
    }

    private void jumpToAnchorAuthorityExamine() {
        Intent intent = new Intent(this, AnchorAuthorityExamineNewActivity.class);
        startActivity(intent);
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventFinish msg) {
    	finish();
    }
}
