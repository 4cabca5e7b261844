/*
 * Runs the sign-up screen, with phone, SMS verification code and password fields, as the view for
 * a KsyunRegisterPresenter. onCreate first reads an optional "phoneNumber" extra, which the login
 * screen's dialog sends, and then initViews finds the views, wires every click to one dispatcher
 * and creates the presenter. It also gives the presenter the three fields and prefills the phone
 * number. Prefilled input enables the send-code button; without it, the button starts disabled,
 * and the register button always starts disabled. After that, the presenter drives the screen
 * through the view callbacks: button states, the countdown text, error snackbars and navigation.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.graphics.Paint;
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

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunRegisterPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DeviceIdUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class KsyunRegisterActivity extends BaseNetActivity implements KsyunRegisterContract.MvpView, View.OnClickListener {
    /**
     * Page name for Umeng tracking, started in onResume and ended in onPause.
     */
    private static final String TAG = KsyunRegisterActivity.class.getSimpleName();
    // 注册界面标题
    private TextView mTitle;
    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private EditText mVerificationCodeEdit;
    // 返回按钮
    private ImageButton mLeftBtn;

    /**
     * Starts disabled in initViews; only ChangeRegisterBtn turns it on, and it sets colour and
     * clickability together.
     */
    private Button mRegisterBtn;
    /**
     * Used both as the send-code button and as the resend countdown display. Its background is
     * swapped along with its enabled state.
     */
    private Button mVerifyBtn;

    /**
     * Hold the values last read by getPhoneNumberStr and getPasswordStr; the getters refresh them
     * on every call.
     */
    private String mPhoneNum;
    private String mPassWord;
    private KsyunRegisterContract.Presenter mPresenter;
    //密码明文暗文切换
    private ImageView mShowpw;
    //清除手机号
    private ImageView mClearPhoneNum;
    //记录当前输入框的的明文暗问状态
    private boolean mPasswordVisibility = true;
    /**
     * Highlighted through their selected state while the matching field has focus.
     */
    private ImageView iv_phone;
    private ImageView iv_password;
    // 服务协议
    private TextView mService_agrement;
    //手机号码
    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_register_new);
        // Must be read before initViews, which uses it to prefill the phone field and choose the
        // initial send-code button state.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        initViews();
        // Logs the device id at debug level and reports an "entrance_register" custom event each
        // time this screen is created.
        LogUtil.d("LogUtil", "enter device id = " + DeviceIdUtil.getUniquePsuedoID());
        UmengUtils.reportCustomEvent(this,"entrance_register");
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

    private void initViews() {
        mPhoneEdit = (EditText) findViewById(R.id.et_phone);
        mVerificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        mPasswordEdit = (EditText) findViewById(R.id.et_password);
        mService_agrement = (TextView) findViewById(R.id.user_license_service_agreement);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        mVerifyBtn = (Button) findViewById(R.id.btn_send_verify);
        mShowpw = (ImageView) findViewById(R.id.iv_showpassword);
        mClearPhoneNum = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.register_title_text));

        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        mLeftBtn = (ImageButton) findViewById(R.id.left_btn);

        // Each click listener is attached only when its view was found in the layout.
        if (mRegisterBtn != null) {
            mRegisterBtn.setOnClickListener(this);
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

        // The activity is passed to the presenter both as its view and as its context.
        UserApi api = new UserApi();
        mPresenter = new KsyunRegisterPresenter(this, api, this);
        // Must come after the lookups above so that all three fields are non-null when the
        // presenter attaches its text listener.
        mPresenter.addPhoneNumTextListener(mPhoneEdit, mPasswordEdit, mVerificationCodeEdit);


        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_phone.setSelected(true);
                } else {
                    iv_phone.setSelected(false);
                }
            }
        });
        mPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_password.setSelected(true);
                } else {
                    iv_password.setSelected(false);
                }
            }
        });

        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // turned back on by the next call.
        mService_agrement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        mService_agrement.getPaint().setAntiAlias(true);//抗锯齿
        mService_agrement.setOnClickListener(this);

        // With a phone number handed over from login, the field is filled and sending a code is
        // allowed at once; an empty or missing extra leaves the button disabled.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mPhoneEdit.setText(phoneNumber);
            enableVerifyBtn();
        } else {
            disableVerifyBtn();
        }
        // Registering stays disabled regardless of any prefill until the presenter calls
        // ChangeRegisterBtn(true).
        mRegisterBtn.setEnabled(false);
    }

    /**
     * 禁用发送验证码按钮
     */
    @Override
    public void disableVerifyBtn() {
        // The grey background marks the disabled state visually, in addition to the enabled flag.
        mVerifyBtn.setEnabled(false);
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg_gary);
    }

    /**
     * 显示倒计时剩余时间
     */
    @Override
    public void showTimerLeft(long timeLeftSecond) {
        // The text size is reset on every countdown tick.
        mVerifyBtn.setTextSize(Utils.dp2px(this, 6));
        // A value of 1 is treated as the end, showing the plain resend text with the active
        // background; 45, for example, shows the resend text followed by "(45)". The enabled state
        // is left to the presenter.
        int time = (int) timeLeftSecond;
        if (time == 1) {
            mVerifyBtn.setText(getResources().getString(R.string.register_send_again));
            mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
        } else {
            mVerifyBtn.setText(getResources().getString(R.string.register_send_again) + "(" + Integer.toString(time) + ")");
        }
    }

    /**
     * 启用发送验证码按钮
     */
    @Override
    public void enableVerifyBtn() {
        mVerifyBtn.setEnabled(true);
        mVerifyBtn.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
    }

    /**
     * 验证码发送失败
     */
    @Override
    public void showVerifyCodeSendError() {
        // Uses the application context held by KsyunLiveClient rather than this activity, with a
        // duration argument of 3500.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                getResources().getString(R.string.register_verifty_code_error),
                3500).show();
    }

    /**
     * 是否显示清除按钮
     *
     * @param is_display
     */
    @Override
    public void isClearPhoneNumIconVisiblity(boolean is_display) {
    }


    //注册国动作失败
    @Override
    public void showRegisterActionFailed(String failMsg) {
        // Register failures and field errors both use the same top snackbar on the content root.
        TopSnakeBarUtil.showSnakeBar(failMsg, findViewById(android.R.id.content));
    }

    /**
     * 编辑框上显示错误信息
     */
    @Override
    public void showFieldError(String failMsg) {
        TopSnakeBarUtil.showSnakeBar(failMsg, findViewById(android.R.id.content));
    }


    @Override
    public String getPasswordStr() {
        // Unlike the login screen, the password is not trimmed; only empty input is normalised to
        // "".
        mPassWord = mPasswordEdit.getText().toString();
        return TextUtils.isEmpty(mPassWord) ? "" : mPassWord;
    }

    @Override
    public String getVerifyStr() {
        String mVerificationCode = mVerificationCodeEdit.getText().toString();
        return TextUtils.isEmpty(mVerificationCode) ? "" : mVerificationCode;
    }

    @Override
    public String getPhoneNumberStr() {
        // Returned untrimmed, so surrounding spaces reach the presenter as typed.
        mPhoneNum = mPhoneEdit.getText().toString();
        return TextUtils.isEmpty(mPhoneNum) ? "" : mPhoneNum;
    }

    @Override
    public void jumpToRegisterInfoPage() {
        // This activity is not finished here, so back from the next page returns to registration.
        startActivity(new Intent(this, KsyunRegisterInfoActivity.class));
    }

    @Override
    public void setMessageVerifyCode(String messageVerifyCode) {
        // Lets the presenter fill in the code field directly.
        mVerificationCodeEdit.setText(messageVerifyCode);
    }

    @Override
    public void clearPhoneNumberInput() {
        mPhoneEdit.setText("");
    }


    /**
     * 设置密码框明文暗文切换
     */
    @Override
    public void changePasswordVisibility() {
        // Same toggle as on login: true shows plain text, false masks it, and the first tap masks
        // because the flag starts true.
        mPasswordVisibility = !mPasswordVisibility;
        mShowpw.setSelected(mPasswordVisibility);
        if (mPasswordVisibility) {
            mPasswordEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            mPasswordEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
        // Keeps the cursor at the end after the transformation is swapped.
        mPasswordEdit.setSelection(mPasswordEdit.getText().toString().length());
    }

    @Override
    public void jumpToPermissionPage() {

    }

    /**
     * 设置注册按钮的颜色
     *
     * @param isEnable
     */
    @Override
    public void ChangeRegisterBtn(boolean isEnable) {
        // Selected sets the colour and enabled controls clicks, both driven by the presenter's
        // single flag.
        mRegisterBtn.setSelected(isEnable);
        mRegisterBtn.setEnabled(isEnable);
    }

    /**
     * 启用或禁用发送验证码按钮
     *
     * @param isEnable
     */
    @Override
    public void isEnableVerifyBtn(boolean isEnable) {
        // Routes the presenter's flag to the two methods that also swap the background.
        if (isEnable) {
            enableVerifyBtn();
        } else {
            disableVerifyBtn();
        }
    }

    @Override
    public void ServiceAgreement() {
        // Opens the service agreement page when the presenter asks for it after the underlined
        // text is tapped.
        startActivity(new Intent(this, ServiceAgrementActivity.class));
    }

    @Override
    public void showLoading() {
        // Shows a progress dialog with a fixed registering message until hideLoading.
        showProgressDialog("正在注册...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // The back button finishes directly; every other view delegates to the presenter.
        int id = v.getId();
        if (id == R.id.btn_register) {
            mPresenter.doRegisterAction();
        } else if (id == R.id.btn_send_verify) {
            mPresenter.sendVerifyCodeAction();
        } else if (id == R.id.iv_showpassword) {
            mPresenter.changePasswordVisibility();
        } else if (id == R.id.iv_clearPhoneNum) {
            mPresenter.clearPhoneNum();
        } else if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.user_license_service_agreement) {
            mPresenter.jumpToServiceAgreement();
        }
    }

}
