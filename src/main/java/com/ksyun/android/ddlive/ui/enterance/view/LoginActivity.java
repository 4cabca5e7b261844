/*
 * Sign-in entry screen offering account login, new-account registration, or one-tap login through
 * Sina Weibo, WeChat or QQ, identified by their ShareSDK platform names. Clicks go to a
 * LoginPresenter, which answers through the LoginContract.View methods here to open the next
 * screen or show a message. The progress dialog shown when third-party auth starts is hidden by
 * showInfo or by onResume.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.LoginPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseNetActivity implements LoginContract.View, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private TextView mTv_register;
    private TextView mTv_login;
    private LoginContract.Presenter mPresenter;
    private RelativeLayout login_sinaweibo;
    private RelativeLayout login_wechat;
    private RelativeLayout login_qq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_login);
        setupViews();
        //初始化presenter
        mPresenter = new LoginPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress dialog left from login() when the activity comes back to the front,
        // for example after an external auth screen closes.
        hideProgressDialog();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void setupViews() {
        mTv_login = ((TextView) findViewById(R.id.tv_login));
        mTv_register = ((TextView) findViewById(R.id.tv_register));
        //一键登录控件
        login_sinaweibo = ((RelativeLayout) findViewById(R.id.login_sinaweibo));
        login_wechat = ((RelativeLayout) findViewById(R.id.login_wechat));
        login_qq = ((RelativeLayout) findViewById(R.id.login_qq));
        mTv_login.setOnClickListener(this);
        mTv_register.setOnClickListener(this);
        login_sinaweibo.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        login_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            mPresenter.jumpToLogin();
        } else if (id == R.id.tv_register) {
            mPresenter.jumpToRegister();
        } else if (id == R.id.login_sinaweibo) {
            // Each third-party button passes its SDK's platform name constant on to
            // startThirdPartLoginAuth.
            login(SinaWeibo.NAME);
        } else if (id == R.id.login_wechat) {
            login(Wechat.NAME);
        } else if (id == R.id.login_qq) {
            login(QQ.NAME);
        }
    }

    private void login(String platform) {
        // The dialog is shown before auth starts; it is hidden by showInfo with non-empty text or
        // on the next onResume.
        showProgressDialog(getString(R.string.please_waiting));
        mPresenter.startThirdPartLoginAuth(platform);
    }

    @Override
    public void jumpToLogin() {
        Intent intent = new Intent(LoginActivity.this, KsyunLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void jumpToRegister(UserInfoBundle userInfo) {
        // A null bundle means plain registration. Otherwise the third-party profile goes to
        // KsyunRegisterInfoActivity under "activity_bundle", the key its initData reads, so the
        // key must match in both places.
        if (userInfo == null) {
            startActivity(new Intent(LoginActivity.this, KsyunRegisterActivity.class));
        } else {
            Intent intent = new Intent(LoginActivity.this, KsyunRegisterInfoActivity.class);
            intent.putExtra("activity_bundle", userInfo);
            startActivity(intent);
        }
    }

    @Override
    public void jumpToLiveMain() {
        // Unlike jumpToMainPage in the register-info screen, no task flags are set, so this
        // activity stays on the back stack.
        startActivity(new Intent(LoginActivity.this, LiveMainActivity.class));
    }

    @Override
    public void showInfo(String text) {
        // Null or empty text does nothing and leaves any progress dialog visible; otherwise the
        // dialog is hidden before the snackbar is shown.
        if (!TextUtils.isEmpty(text)) {
            hideProgressDialog();
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, text, 3500).show();
        }
    }
}
