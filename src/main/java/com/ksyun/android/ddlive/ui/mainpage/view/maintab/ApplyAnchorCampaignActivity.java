/*
 * Shows a promotional screen with one button that opens AnchorServiceActivity on a web page built
 * for the signed-in user. The page address comes from GlobalInfo and UserInfoManager at the moment
 * of the tap, so it always reflects the current user and session.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

public class ApplyAnchorCampaignActivity extends BaseNetActivity {
    private Button btn_apply_anchor;
    private SimpleDraweeView iv_bg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_apply_anchor_campaign);
        setUpViews();
    }

    private void setUpViews() {
        btn_apply_anchor = (Button)findViewById(R.id.btn_apply_anchor);
        iv_bg = (SimpleDraweeView)findViewById(R.id.iv_bg);
        btn_apply_anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToAnchorService();
            }
        });
    }

    /**
     * Starts AnchorServiceActivity with the toolbar shown, a localized title and the computed URL;
     * the URL is rebuilt on every tap rather than cached.
     */
    private void jumpToAnchorService() {
        Intent intent = new Intent();
        intent.putExtra("isShowToolbar", true);
        intent.putExtra("title", getResources().getString(R.string.activity_anchor_service));
        intent.putExtra("url", getAnchorServiceUrl());
        intent.setClass(this, AnchorServiceActivity.class);
        startActivity(intent);
    }

    /**
     * Builds base + "?OpenId=<user id>&ClientSysType=2&UserKey=<cookie>&BusinessId=<business id>".
     * Only the cookie is passed through Uri.encode, so a cookie such as "a=b&c" becomes
     * "a%3Db%26c" and cannot split the query string. The user id and business id are appended as
     * they are.
     */
    private String getAnchorServiceUrl() {
        return GlobalInfo.getLiveProtocolUrl() +"?OpenId="+ UserInfoManager.getUserInfo().getUserId()+
                "&ClientSysType=2"+
                "&UserKey="+Uri.encode(UserInfoManager.getCookie())+"&BusinessId="+ UserInfoManager.getBusinessId();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
