/*
 * Lets the user type feedback and a phone number and submit them from the toolbar's right-hand
 * text button. FeedBackPresenter is built with a FeedbackApi. When submit is tapped, it pulls the
 * input through getFeedBackContent and getPhoneNumber. It drives the screen back through
 * showLoading, hideLoading, showToast, setFeedBackBtnEnabled and submitSuccess, which closes the
 * activity. A text watcher keeps a live character counter under the feedback field.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.FeedBackContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.FeedBackPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity implements FeedBackContract.View {
    private static final String TAG = FeedBackActivity.class.getSimpleName();
    private EditText mEt_feedBack;
    private EditText mEt_phoneNumber;
    private FeedBackPresenter mFeedBackPresenter;
    private Context mContext;
    private TextView mTv_number;
    private TextView mTv_right_title;
    private TextView mTv_text_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_feed_back);

        mContext = this;
        initToolbar();
        initView();

        //Presenter
        FeedbackApi mFeedbackApi = new FeedbackApi();
        // The presenter is created after initToolbar has installed the submit listener, which is
        // why that listener checks mFeedBackPresenter for null.
        mFeedBackPresenter = new FeedBackPresenter(mFeedbackApi, this, mContext);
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

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_right_title = (TextView) findViewById(R.id.tv_right_title);
        mTv_title.setText(getResources().getString(R.string.feed_back_title_text));
        mTv_right_title.setText(getResources().getString(R.string.feed_back_submit_btn_text));
        mTv_text_phone = (TextView) findViewById(R.id.text_phone);
        // Both comparisons use fixed literals, and the second compares two equal ones. The
        // condition therefore always holds, and the phone label is always made invisible while
        // still taking its space in the layout.
        if ("mitaoxiu".equals("livebusinessa11")||"mitaoxiu".equals("mitaoxiu")){
            mTv_text_phone.setVisibility(View.INVISIBLE);
        }
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeedBackPresenter != null) {
                    // The button is disabled before submitting so that further taps do nothing
                    // while the request is handled. Only a later setFeedBackBtnEnabled(true) turns
                    // it back on.
                    setFeedBackBtnEnabled(false);
                    mFeedBackPresenter.submitFeedback();
                }
            }
        });
    }

    private void initView() {
        mEt_feedBack = (EditText) findViewById(R.id.et_feedBack);
        mEt_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        mTv_number = (TextView) findViewById(R.id.tv_number);
        mEt_feedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter uses the trimmed length, so surrounding spaces are not counted: "  hi  "
            // shows 2/200. The 200 is only displayed here, not enforced.
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                mTv_number.setText(content.length() + "/200");
            }
        });
    }

    /**
     * Returns the trimmed feedback text, or an empty string when it is blank. For example, "  ok "
     * becomes "ok".
     */
    @Override
    public String getFeedBackContent() {
        String feedBackContent = mEt_feedBack.getText().toString().trim();
        if (TextUtils.isEmpty(feedBackContent)) {
            feedBackContent = "";
        }
        return feedBackContent;
    }

    /**
     * Applies the same trimming and blank handling as getFeedBackContent, to the phone field.
     */
    @Override
    public String getPhoneNumber() {
        String phoneNumber = mEt_phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * Uses the application-wide context from KsyunLiveClient rather than this activity, with a
     * duration value of 3500.
     */
    @Override
    public void showToast(String s) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, s, 3500).show();
    }

    /**
     * Closing the screen is the whole success handling; the presenter decides when to call it.
     */
    @Override
    public void submitSuccess() {
        finish();
    }

    @Override
    public void setFeedBackBtnEnabled(boolean b) {
        mTv_right_title.setEnabled(b);
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
