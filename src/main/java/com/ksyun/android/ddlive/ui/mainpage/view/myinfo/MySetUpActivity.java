/*
 * Settings screen whose rows forward each tap to MySetUpPresenter, which answers by calling back
 * one of the jumpTo methods to open a screen, or logoutSuccess, isEnabledButton and showError
 * during logout. onClick dispatches on view id. Logging out first asks for confirmation and
 * disables the logout button until the presenter reports back. On success the heartbeat check is
 * stopped and the login screen replaces the whole task. Page visits and time on screen are
 * reported to Umeng analytics in onResume and onPause.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.MySetUpContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MySetUpPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的设置
 */

public class MySetUpActivity extends BaseNetActivity implements View.OnClickListener, MySetUpContract.View {

    private static final String TAG = MySetUpActivity.class.getSimpleName();
    /**
     * Holds this activity; it is the context given to the presenter and used to build every
     * navigation Intent.
     */
    private Context mContext;

    private RelativeLayout mExit_login_btn;
    private LinearLayout mLl_about, mLl_feedback, mLl_message_alert;
    MySetUpPresenter mMySetUpPresenter;
    private LinearLayout mLl_my_blackList;
    private LinearLayout mLl_my_manager;
    private LinearLayout mMyShops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_setup);
        mContext = this;
        initToolbar();
        initView();
        UserApi mUserApi = new UserApi();
        // The presenter is built after the click listeners are set, which is fine because no click
        // can arrive before onCreate returns.
        mMySetUpPresenter = new MySetUpPresenter(mUserApi, this, mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onResume here are paired with onPageEnd and onPause in onPause, keyed by
        // the same TAG, so each visit is counted once with its duration.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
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

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = ((TextView) findViewById(R.id.tv_title));
        mTv_title.setText("设置");
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySetUpActivity.this.finish();
            }
        });

    }

    private void initView() {
        mLl_message_alert = ((LinearLayout) findViewById(R.id.ll_message_alert));
        mLl_about = (LinearLayout) findViewById(R.id.ll_about);
        mLl_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        mExit_login_btn = (RelativeLayout) findViewById(R.id.exit_login_btn);
        mLl_my_blackList = (LinearLayout) findViewById(R.id.ll_my_blacklist);
        mLl_my_manager = (LinearLayout) findViewById(R.id.ll_my_manager);

        mLl_message_alert.setOnClickListener(this);
        mLl_about.setOnClickListener(this);
        mLl_feedback.setOnClickListener(this);
        mExit_login_btn.setOnClickListener(this);
        mLl_my_blackList.setOnClickListener(this);
        mLl_my_manager.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Any view id not listed below is ignored.
        int id = v.getId();
        if (id == R.id.ll_message_alert) {
            mMySetUpPresenter.messageAlertClick();
        } else if (id == R.id.ll_about) {
            mMySetUpPresenter.aboutClick();
        } else if (id == R.id.ll_feedback) {
            mMySetUpPresenter.feedBackClick();
        } else if (id == R.id.exit_login_btn) {
            DialogUtil.getInstants(this).
                    CreateDialog("您确定退出吗？", "取消", "确定", new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            // Disabling the button before the request stops repeated taps from
                            // starting several logouts; the presenter can turn it back on through
                            // isEnabledButton.
                            mExit_login_btn.setEnabled(false);
                            mMySetUpPresenter.exitLoginBtnClick();
                        }
                    });
        } else if (id == R.id.ll_my_blacklist) {
            mMySetUpPresenter.blackListClick();
        } else if (id == R.id.ll_my_manager) {
            mMySetUpPresenter.myManagerClick();
        }
    }

    @Override
    public void jumpToMyInfo() {
        startActivity(new Intent(mContext, MyInfoActivity.class));
    }

    @Override
    public void jumpToMessageSett() {
        startActivity(new Intent(mContext, MessageSettActivity.class));
    }

    @Override
    public void jumpToAbout() {
        Intent intent = new Intent();
        //是否显示ToolBar
        intent.putExtra("isShowToolbar", true);
        //标题
        intent.putExtra("title", getResources().getString(R.string.mysetup_about_ddlive));
        // The about page is a web page whose address comes from the static GlobalInfo.about_url;
        // SimpleHtmlActivity receives it along with the toolbar flag and title.
        intent.putExtra("url", GlobalInfo.about_url);
        intent.setClass(mContext, SimpleHtmlActivity.class);
        startActivity(intent);
    }

    @Override
    public void jumpToFeedBack() {
        startActivity(new Intent(mContext, FeedBackActivity.class));
    }

    @Override
    public void logoutSuccess() {
        // Called before leaving so the base activity's heartbeat cookie check does not keep
        // running for a logged-out session.
        stopHeartBeatCheckCookies();
        Intent intent = new Intent();
        intent.setClass(this, LoginNewActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so Back
        // from the login screen cannot return to settings or any other signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void isEnabledButton(boolean enabled) {
        mExit_login_btn.setEnabled(enabled);
    }

    @Override
    public void showError(String rspJson) {
        // Uses the application context rather than this activity, so the message is not bound to
        // this screen's window.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, rspJson, 3500).show();
    }

    @Override
    public void jumpToMyShops() {
        startActivity(new Intent(mContext, MyShopsActivity.class));
    }

    @Override
    public void jumpToBlackList() {
        startActivity(new Intent(mContext, BlackListActivity.class));
    }

    @Override
    public void jumpToMyManager() {
        startActivity(new Intent(mContext, MyManagerActivity.class));
    }
}
