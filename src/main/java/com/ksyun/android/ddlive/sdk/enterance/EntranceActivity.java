/*
 * Splash-styled entrance screen for the embedded app. It fires a global-config request, sets the
 * host token as the cookie and asks the presenter to resolve an openId. The presenter then calls
 * back one of the three jump methods, each of which starts its target screen and finishes this
 * one. It requires KsyunLiveClient's configuration and client user info to be set beforehand.
 */
package com.ksyun.android.ddlive.sdk.enterance;

import android.content.Intent;
import android.os.Bundle;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.enterance.contract.EntranceContract;
import com.ksyun.android.ddlive.sdk.enterance.presenter.EntrancePresenter;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class EntranceActivity extends BaseNetActivity implements EntranceContract.View {

    private EntranceContract.Presenter mPresenter;
    /**
     * Analytics page events for this screen are reported under SplashActivity's simple name.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        // Shows the no-network hint over the root content view.
        TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.no_network_hint), findViewById(android.R.id.content));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that it applies to the inflated layout.
        setTheme(R.style.The_Splash);
        setContentView(R.layout.ksyun_activity_splash);
        // Runs asynchronously. On success the parsed GlobalInfo is stored, and on failure nothing
        // happens, so the entry flow continues either way.
        queryGlobalConfig();
        // Must run before getOpenIdByToken below, because it creates mPresenter.
        initMVP();

        // getClientConfiguration and getClientUserInfo are dereferenced directly, so both must be
        // non-null or onCreate fails here.
        LogUtil.d(">>>", KsyunLiveClient.getClientConfiguration().getClientUserInfo().getName());
        LogUtil.d(">>>", KsyunLiveClient.getClientConfiguration().getClientUserInfo().getAvatarUrl());
        LogUtil.d(">>>", KsyunLiveClient.getClientConfiguration().getClientUserInfo().getSex() + "");

        // 设置登录请求cookie, cookie使用外部提供的token
        UserInfoManager.setCookie(KsyunLiveClient.getClientConfiguration().getToken());

        // 发起请求获取 openId
        mPresenter.getOpenIdByToken();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(EntranceActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(EntranceActivity.this);
    }

    private void initMVP() {
        // This activity serves both as the view receiving jump callbacks and as the Activity
        // handed to the leave-listener.
        mPresenter = new EntrancePresenter(this, this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void queryGlobalConfig() {
        UniversalApi mUniversalApi = new UniversalApi();
        mUniversalApi.queryGlobalConfigRequest(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                GlobalInfo globalInfo = BaseParser.parseGlobalInfo(responseJson);
                UserInfoManager.setGlobalInfo(globalInfo);
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }

    @Override
    public void jumpToLogin() {
        // Calling finish removes the entrance screen from the back stack, so Back does not return
        // to it. The same holds for the other two jumps.
        Intent intent = new Intent(this, LoginNewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void jumpToLiveMain() {
        // 开始跳转至直播首页
        Intent intent = new Intent(this, LiveMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void jumpToKsyunRegisterInfo() {
        Intent intent = new Intent(this, KsyunRegisterInfoActivity.class);
        startActivity(intent);
        finish();
    }
}
