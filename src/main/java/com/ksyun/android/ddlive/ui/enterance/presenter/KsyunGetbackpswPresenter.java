/*
 * Drives the password-recovery screen: it checks the phone, code and password read from the view,
 * requests an SMS code, locks the send button during a 60-second countdown and submits the reset.
 * Both requests use static UserApi calls whose callbacks parse the JSON into a BaseResponse and
 * report back to the view. The countdown and the text watcher share the isTimer flag. When a reset
 * succeeds, the returned user key and user info are stored before the jump to the live main
 * screen.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserRegisterResponce;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunGetbackPswContract;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

/**
 *  发送验证验证码，找回密码，跳转用户协议
 */

public class KsyunGetbackpswPresenter implements KsyunGetbackPswContract.Presenter {

    /*  倒计时 1分钟 */
    public static final int MILLIS_LEFT = 60 * 1000;
    /*  倒计时间隔  1秒 */
    public static final int TIMER_INTERVAL = 1000;

    /**
     * This is an error number compared with BaseResponse.getErrNo, and sendVerifyCodeAction treats
     * it as a successful send.
     */
    public static final int REGISTER_SUCCESS = 200;
    /**
     * This error number means the phone has no account, and it makes the view show alertDialog.
     */
    public static final int FINDPASSWORD_NO_ACCOUNT_ERROR = 1240;

    /**
     * This code type is passed with the SMS request and asks for a password-recovery code.
     */
    public static final int GETBACK_PSW_VERIFY_CODE = 2;
    /**
     * This divisor turns the timer's milliseconds into whole seconds, for example 59999 ms becomes
     * 59.
     */
    public static final int SECOND_IN_MILLS = 1000;

    private final UserApi mUserApi;
    private final KsyunGetbackPswContract.MvpView mMvpView;
    private final Context mContext;

    private String mMessageContent;
    /**
     * True while no countdown is running. It starts true so the watcher can enable the send button
     * from the first keystroke. Each tick sets it false and onFinish sets it true again.
     */
    private boolean isTimer = true;

    public KsyunGetbackpswPresenter(KsyunGetbackPswContract.MvpView mvpView, UserApi userApi, Context context) {
        this.mMvpView = mvpView;
        this.mUserApi = userApi;
        this.mContext = context;

    }

    @Override
    public void messageReceived() {
    }


    /*
        发送验证码按钮监听
     */
    @Override
    public void sendVerifyCodeAction() {
        // The local format check runs before the network check, so a malformed number is never
        // sent.
        if (!checkPhoneNumBer()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_phone_num_incorrect));
            return;
        }

        if (!NetworkUtil.isNetworkConnected(mContext)) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.net_request_failed));
        } else {

            // The send button is disabled only after the server replies with 200, not when it is
            // clicked.
            UserApi.sendVerifyCodeAction(mMvpView.getPhoneNumberStr(), UserInfoManager.getBusinessId(), GETBACK_PSW_VERIFY_CODE, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    BaseResponse baseResponse = BaseParser.parseJsonObject(object,null);
                    int code = baseResponse.getErrNo();
                    if (code == REGISTER_SUCCESS) {
                        mMvpView.disableVerifyBtn();
                        startMessageTimer();
                    }
                    // Any other error number leaves the view unchanged.
                    if (code == FINDPASSWORD_NO_ACCOUNT_ERROR) {
                        mMvpView.alertDialog();
                    }
                }
                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    // When the request fails in transport, the view shows the error and the send
                    // button is enabled again.
                    mMvpView.showVerifyCodeSendError();
                    mMvpView.enableVerifyBtn();
                }

            });
        }
    }

    /**
     * Counts 60 s down in steps of 1 s and shows the whole seconds left on each tick. onFinish
     * enables the send button again.
     */
    private void startMessageTimer() {
        CountDownTimer countDownTimer = new CountDownTimer(MILLIS_LEFT, TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flag is cleared on each tick rather than when the timer starts.
                isTimer = false;
                mMvpView.showTimerLeft(millisUntilFinished / SECOND_IN_MILLS);
            }

            @Override
            public void onFinish() {
                isTimer = true;
                mMvpView.enableVerifyBtn();
            }
        };

        countDownTimer.start();
    }


    /*
        点击找回密码按钮
     */
    @Override
    public void doGetbackPswLoginAction() {
        // When a check fails, checkRegisterField has already shown its message, so this branch
        // needs no else.
        if (checkRegisterField()) {
            if (NetworkUtil.isNetworkConnected(mContext)) {
                UmengUtils.reportCustomEvent(mContext, "entrance_forget_password_click_event");
                mMvpView.showLoading();
                // The six-character code is sent as an int through Integer.parseInt, so a leading
                // zero drops out, for example 012345 becomes 12345.
                UserApi.doGetbackPswAction(mMvpView.getPhoneNumberStr(), Integer.parseInt(mMvpView.getVerifyStr()), mMvpView.getPasswordStr(), new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // Loading is hidden before parsing, so it disappears whether the server
                        // accepts or rejects the reset.
                        mMvpView.hideLoading();
                        BaseResponse<UserRegisterResponce> resp = BaseParser.parseJsonObject(object, UserRegisterResponce.class);
                        if (resp.isSuccess()) {
                            UmengUtils.reportCustomEvent(mContext, "entrance_forget_password_result", "type", "success");
                            // The cookie and user info are saved only when a body is present, but
                            // on success the jump happens either way.
                            if (resp.getRspObject() != null) {
                                UserInfoManager.setCookie(resp.getRspObject().getUserKey());
                                UserInfoManager.setUserInfo(resp.getRspObject());
                            }
                            mMvpView.jumpToLiveMainActivity();
                        } else {
                            UmengUtils.reportCustomEvent(mContext, "entrance_forget_password_result", "type", "failure");
                            // The server's own reason is shown through showFieldError, not the
                            // generic failure text.
                            String msg = resp.failMsg();
                            mMvpView.showFieldError(msg);
                        }

                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // A transport failure is logged as a failure in analytics and shows the
                        // generic recovery-failed message.
                        UmengUtils.reportCustomEvent(mContext, "entrance_forget_password_result", "type", "failure");
                        mMvpView.hideLoading();
                        mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.getbackpsw_request_failed));
                    }

                });
            } else {
                mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.net_request_failed));
            }
        }
    }


    /**
     * Checks phone, then code, then password, and stops at the first failure so only one message
     * appears. For example, a bad phone number hides a bad code.
     */
    private boolean checkRegisterField() {
        if (!checkPhoneNumBer()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_phone_num_incorrect));
            return false;
        }

        if (!checkVerifyCode()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_verify_code_incorrect));
            return false;
        }

        if (!checkPassword()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_password_error));
            return false;
        }
        return true;
    }

    /*
        判断密码、验证码和手机号码是不是符合要求
     */

    private boolean checkPassword() {
        // Accepts 6 to 16 characters inclusive without trimming, so spaces count: 5 fails and 16
        // passes.
        return !TextUtils.isEmpty(mMvpView.getPasswordStr()) && mMvpView.getPasswordStr().length() >= 6 && mMvpView.getPasswordStr().length() <= 16;
    }

    private boolean checkVerifyCode() {
        // Checks only the length: the code must have exactly six characters of any kind.
        return !TextUtils.isEmpty(mMvpView.getVerifyStr()) && mMvpView.getVerifyStr().length() == 6;
    }

    private boolean checkPhoneNumBer() {
        // The phone format check is left entirely to Utils.isMobileNO.
        return Utils.isMobileNO(mMvpView.getPhoneNumberStr());
    }

    @Override
    public void clearPhoneNum() {
        mMvpView.clearPhoneNumberInput();
    }

    @Override
    public void changePasswordVisibility() {
        mMvpView.changePasswordVisibility();
    }

    @Override
    public void userPermissionClick() {
        mMvpView.jumpToPermissionPage();
    }
    /*
    添加输入框文字变化的监听
    */
    @Override
    public void addPhoneNumTextListener(EditText phoneEdit, EditText mPasswordEdit, EditText mPhoneEdit) {
        // All three fields share one watcher because it reads every field again from the view and
        // ignores the text that changed.
        MyTextChange myTextChange = new MyTextChange();
        phoneEdit.addTextChangedListener(myTextChange);
        mPasswordEdit.addTextChangedListener(myTextChange);
        mPhoneEdit.addTextChangedListener(myTextChange);
    }

    class MyTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any phone text that is not blank counts here, and this flag drives both the clear
            // icon and the send button.
            boolean is_display = (mMvpView.getPhoneNumberStr().trim().length() > 0) ? true : false;

            mMvpView.isClearPhoneNumIconVisiblity(is_display);

            // Skipped during a countdown, so typing cannot enable a send button that the timer has
            // disabled.
            if (isTimer) {
                mMvpView.isEnableVerifyBtn(is_display);
            }
            // Submit is enabled only with a six-character code, a password that is not blank and a
            // trimmed phone of 11 characters, so a 10-digit number keeps it off. The password's
            // 6-to-16 rule is checked again only on submit.
            if (checkVerifyCode() && mMvpView.getPasswordStr().trim().length() > 0 && mMvpView.getPhoneNumberStr().trim().length() == 11) {
                mMvpView.ChangeRegisterBtn(true);
            } else {
                mMvpView.ChangeRegisterBtn(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
