/*
 * Shows the user's charm value on the profit screen. onCreate sets up the toolbar and the value
 * TextView, then builds MyProfitPresenter with a new UserApi, this view and a context, and calls
 * getProfit. The presenter answers through showProfit or showToast. Umeng page tracking wraps the
 * visible period.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyProfitContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyProfitPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

public class MyProfitActivity extends BaseNetActivity implements MyProfitContract.View {

    private static final String TAG = MyProfitActivity.class.getSimpleName();
    private MyProfitPresenter mMyProfitPresenter;
    private Context mContext;
    private TextView mTv_charmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_profit);
        mContext = this;
        initToolbar();
        initView();

        UserApi mUserApi = new UserApi();
        mMyProfitPresenter = new MyProfitPresenter(mUserApi, this,mContext);
        // The value view already exists when the request is made, so showProfit can write to it
        // whenever the presenter answers.
        mMyProfitPresenter.getProfit();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(getResources().getString(R.string.my_profit_title_text));
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProfitActivity.this.finish();
            }
        });
    }

    private void initView() {
        mTv_charmValue = (TextView)findViewById(R.id.tv_charmValue);
    }

    @Override
    public void showProfit() {
        // Nothing is passed in here. The number is read from UserInfoManager's stored user info,
        // so the screen shows whatever that object holds when the callback runs.
        mTv_charmValue.setText(String.valueOf(UserInfoManager.getUserInfo().getUserCharm()));
    }

    @Override
    public void showToast(String msg) {
        // The snack bar is built on the application context with a 1500 duration.
        KsyunTopSnackBar.make(getApplicationContext(), msg, 1500).show();
    }
}
