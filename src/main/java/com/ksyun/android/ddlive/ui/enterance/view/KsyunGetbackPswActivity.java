/*
 * Screen for recovering a password by phone: the user enters a phone number, requests an SMS code,
 * types the code and a new password, then submits. initViews builds a KsyunGetbackpswPresenter,
 * gives it the three text fields to watch, and every button click except the back arrow is
 * forwarded to it. The presenter drives the screen back through the view methods here: enabling
 * buttons, updating the resend countdown, filling in a code, showing errors and loading, and
 * finally opening the main screen. The getter methods give the presenter the current field text,
 * never null.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunGetbackPswContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunGetbackpswPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class KsyunGetbackPswActivity extends BaseActivity implements KsyunGetbackPswContract.MvpView,
        View.OnClickListener {
    /**
     * Also serves as the page name for the analytics start and end calls.
     */
    private static final String TAG = KsyunGetbackPswActivity.class.getSimpleName();
    private Toast mToast;
    private KsyunGetbackpswPresenter mPresenter;

    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private EditText mVerificationCodeEdit;
    private TextView mForgetPasswordTv;
    private Button mLoginBtn;
    private Button mVerifyBtn;
    private ImageView mShowpw, mClearPhoneNum;
    /**
     * Starts true, so the first tap on the eye icon sets it to false and applies the masking
     * transformation.
     */
    private boolean mPasswordVisibility = true;
    private String mPhoneNum, mPassWord;
    private String phonenum;
    private TextView mTitle;
    private ImageButton mLeftBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_get_back_password_new);
        phonenum = getIntent().getStringExtra("PHONENUM");
        initViews();
        UmengUtils.reportCustomEvent(this, "entrance_forget_password");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause so time on this screen is
        // recorded per visit.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        mPhoneEdit = (EditText) findViewById(R.id.et_phone);
        mVerificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        mPasswordEdit = (EditText) findViewById(R.id.et_password);
        mForgetPasswordTv = (TextView) findViewById(R.id.tv_forget_password);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mVerifyBtn = (Button) findViewById(R.id.btn_send_verify);
        mShowpw = (ImageView) findViewById(R.id.iv_showpassword);
        mClearPhoneNum = (ImageView) findViewById(R.id.iv_clearPhoneNum);

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.foget_send_again));
        mLeftBtn = (ImageButton) findViewById(R.id.left_btn);
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(this);
        }
        if (mVerifyBtn != null) {
            mVerifyBtn.setOnClickListener(this);
        }
        if (mShowpw != null) {
            mShowpw.setOnClickListener(this);
        }
        if (mClearPhoneNum != null) {
            mClearPhoneNum.setOnClickListener(this);
        }
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }

        final UserApi userApi = new UserApi();
        mPresenter = new KsyunGetbackpswPresenter(this, userApi, this);
        mPresenter.addPhoneNumTextListener(mPhoneEdit, mPasswordEdit, mVerificationCodeEdit);
        // A phone number passed under the "PHONENUM" extra is filled in and enables the verify
        // button at once; without it the button starts disabled.
        if (phonenum != null) {
            mPhoneEdit.setText(phonenum);
            enableVerifyBtn();
        } else {
            disableVerifyBtn();
        }
        // The submit button starts disabled; in this class only ChangeRegisterBtn turns it on.
        mLoginBtn.setEnabled(false);
    }


    @Override
    public void disableVerifyBtn() {
        mVerifyBtn.setEnabled(false);
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg_gary);
    }

    @Override
    public void showTimerLeft(long timeLeftSecond) {
        mVerifyBtn.setTextSize(Utils.dp2px(this, 6.0F));
        int time = (int) timeLeftSecond;
        // A remaining time of 1 ends the countdown display: the number is dropped and the active
        // background returns, while the enabled state is not touched here. Any other value, for
        // example 30, shows the resend text followed by "(30)".
        if (time == 1) {
            mVerifyBtn.setText(getResources().getString(R.string.register_send_again));
            mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
        } else {
            mVerifyBtn.setText(getResources().getString(R.string.register_send_again) + "(" + Integer.toString(time) + ")");
        }
    }

    @Override
    public void enableVerifyBtn() {
        mVerifyBtn.setEnabled(true);
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
    }

    @Override
    public void showVerifyCodeSendError() {
        // Feedback in this class goes through KsyunTopSnackBar on the application context with a
        // duration value of 3500, not through a Toast.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                getResources().getString(R.string.getbackpsw_verifty_code_error),
                3500).show();
    }

    @Override
    public void setMessageVerifyCode(String code) {
        mVerificationCodeEdit.setText(code);
    }

    @Override
    public void showRegisterActionFailed(String failReason) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                failReason,
                3500).show();
    }

    @Override
    public String getPasswordStr() {
        mPassWord = mPasswordEdit.getText().toString();
        // Also caches the text in mPassWord; the result is never null.
        return !TextUtils.isEmpty(mPassWord) ? mPassWord : "";
    }

    @Override
    public String getVerifyStr() {
        // An empty field comes back as "", so callers never get null.
        String s = mVerificationCodeEdit.getText().toString();
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        return s;
    }

    @Override
    public String getPhoneNumberStr() {
        mPhoneNum = mPhoneEdit.getText().toString();
        return !TextUtils.isEmpty(mPhoneNum) ? mPhoneNum : "";
    }

    @Override
    public void jumpToLiveMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LiveMainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it, so Back
        // from the main screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void clearPhoneNumberInput() {
        mPhoneEdit.setText("");
    }

    @Override
    public void changePasswordVisibility() {
        // true shows the password as plain text and false masks it; the icon's selected state
        // follows the flag.
        mPasswordVisibility = !mPasswordVisibility;
        mShowpw.setSelected(mPasswordVisibility);
        if (mPasswordVisibility) {
            mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the text after the transformation changes.
        mPasswordEdit.setSelection(mPasswordEdit.getText().toString().length());
    }

    @Override
    public void jumpToPermissionPage() {
    }

    @Override
    public void ChangeRegisterBtn(boolean can_display) {
        // Selected and enabled are set together so the button's look matches whether it accepts
        // taps.
        mLoginBtn.setSelected(can_display);
        mLoginBtn.setEnabled(can_display);
    }

    @Override
    public void showFieldError(String failMsg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                failMsg, 3500).show();
    }


    @Override
    public void isClearPhoneNumIconVisiblity(boolean is_display_clear) {
    }

    @Override
    public void isEnableVerifyBtn(boolean enableBtn) {
        // Maps a boolean onto the two methods, which also swap the background drawable.
        if (enableBtn) {
            enableVerifyBtn();
        } else {
            disableVerifyBtn();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void alertDialog() {
        // The callback opens the register screen with the currently typed phone number under the
        // "phoneNumber" extra; this screen is not finished and stays in the back stack.
        DialogUtil.getInstants(this).CreateDialog(getString(R.string.ksyun_login_dialog_message),
                getString(R.string.ksyun_login_dialog_leftstring),
                getString(R.string.ksyun_login_dialog_rightstring), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(KsyunGetbackPswActivity.this, KsyunRegisterActivity.class);
                        intent.putExtra("phoneNumber", mPhoneEdit.getText().toString());
                        startActivity(intent);
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Each listed id maps to one presenter action, except the back arrow, which just closes
        // the screen; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_login:
                mPresenter.doGetbackPswLoginAction();
                break;
            case R.id.btn_send_verify:
                mPresenter.sendVerifyCodeAction();
                break;
            case R.id.iv_showpassword:
                mPresenter.changePasswordVisibility();
                break;
            case R.id.iv_clearPhoneNum:
                mPresenter.clearPhoneNum();
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * Despite the name, shows a top snack bar rather than a Toast.
     */
    public void showToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                message,
                3500).show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels any toast still showing before the normal back handling closes the screen.
        cancelToast();
        super.onBackPressed();
    }


}
