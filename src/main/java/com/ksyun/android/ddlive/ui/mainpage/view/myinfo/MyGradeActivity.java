/*
 * Shows the user's level screen. onCreate builds a MyGradePresenter from a new UserApi and this
 * activity, asks it for the grade, and then sets up the toolbar and widgets. The presenter answers
 * through showMyGrade, which fills the level, the experience text and a ring progress bar, or
 * through ShowToast with a message. onResume and onPause report page start and end to the Umeng
 * analytics agent under TAG.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyGradeContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyGradePresenter;
import com.ksyun.android.ddlive.ui.widget.RoundProgressBar;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的等级页面
 */
public class MyGradeActivity extends BaseNetActivity implements MyGradeContract.View {
    private static final String TAG = MyGradeActivity.class.getSimpleName();

    private MyGradePresenter mPresenter;

    private TextView mLevel;
    private TextView mValue;
    private RoundProgressBar mProgressbar;
    private TextView mExperienceText;
    private TextView mExperienceInfoText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_grade);
        UserApi mUserApi = new UserApi();
        mPresenter = new MyGradePresenter(mUserApi, this,this);
        // The request goes out before initToolbar and setupViews run, so the widgets must have
        // been found by the time showMyGrade is delivered, because it uses every one of them.
        mPresenter.doGetMyGradeAction();
        initToolbar();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause share the same TAG, so each visible stretch of
        // the screen is recorded as one page view.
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
        mLevel = (TextView)findViewById(R.id.tv_level);
        mValue = (TextView)findViewById(R.id.tv_value);
        mProgressbar = (RoundProgressBar)findViewById(R.id.progressbar);
        // The ring shows no centre text because the numeric progress is already written out in
        // mValue.
        mProgressbar.setRoundWidth(14.0F);
        mProgressbar.setCricleProgressColor(this.getResources().getColor(R.color.live_primary_colors));
        mProgressbar.setCricleColor(this.getResources().getColor(R.color.global_background));
        mProgressbar.setTextIsDisplayable(false);
        mExperienceText = (TextView)findViewById(R.id.tv_experience);
        mExperienceInfoText = (TextView)findViewById(R.id.tv_experience_content);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ImageButton mIb_back_btn = (ImageButton)findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView)findViewById(R.id.tv_title);
        mTv_title.setText("我的等级");
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGradeActivity.this.finish();
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void ShowToast(String message) {
        // The snack bar is built on the application context and shown for 3500, more than twice as
        // long as MyProfitActivity's 1500.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void showMyGrade(MyGradeResponse rspObject) {

        // The maximum is set before the progress so the ring is scaled to the new threshold; with
        // experience 40 and critical value 100, mValue reads "40/100" and the ring is filled to 40
        // of 100.
        mProgressbar.setMax(rspObject.getCriticalValue());
        // Appending the empty string hands setText text rather than a number.
        mLevel.setText(rspObject.getLevel() + "");
        mValue.setText(rspObject.getExperienceValue() + "/" + rspObject.getCriticalValue());
        mProgressbar.setProgress(rspObject.getExperienceValue());
        // This branch only ever makes the label visible. When the text is empty, the label keeps
        // whatever visibility the layout gave it.
        if(!TextUtils.isEmpty(rspObject.getOtherText())){
            mExperienceText.setVisibility(View.VISIBLE);
        }
        // Reads getOtherText again after the emptiness check; a null value leaves the text empty.
        mExperienceInfoText.setText(rspObject.getOtherText());
    }
}
