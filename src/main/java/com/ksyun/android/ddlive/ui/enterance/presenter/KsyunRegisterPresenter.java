/*
 * Drives the phone-number registration screen. It validates the phone, verification-code and
 * password fields read from the MvpView, requests a verification code through UserApi, and submits
 * the registration. A successful code request starts a 60-second CountDownTimer that shows the
 * seconds left and re-enables the code button when it ends. The timer toggles the isTimer flag,
 * which the MyTextChange watcher also reads, so typing does not re-enable the button
 * mid-countdown. A successful registration stores the returned user key and user info in
 * UserInfoManager before moving to the info page.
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
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterContract;
import com.ksyun.android.ddlive.utils.DeviceIdUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

/**
 * registerActivity 的 Presenter层
 */
public class KsyunRegisterPresenter implements KsyunRegisterContract.Presenter {
    private final KsyunRegisterContract.MvpView mMvpView;
    private final UserApi mUserApi;
    private final Context mContext;
    public static final int SECOND_IN_MILLS = 1000;
    public static final int SEND_VERIFY_CODE = 1;
    /**
     * Countdown length and tick interval for startMessageTimer: 60000 ms with 1000 ms ticks gives
     * about sixty onTick calls.
     */
    public static final int MILLIS_LEFT = 60 * 1000;
    public static final int TIMER_INTERVAL = 1 * 1000;
    /**
     * True while no countdown runs. onTick sets it false and onFinish sets it back, and
     * MyTextChange changes the code button's enabled state only while it is true.
     */
    private boolean isTimer = true;
    /**
     * Compared with the errNo of a verification-code response: 200 starts the countdown and 1230
     * shows the already-registered message.
     */
    public static final int REGISTER_SUCCESS = 200;
    public static final int REGISTER_HAS_ACCOUNT_ERROR = 1230;
    public static final int REGISTER_VERIFY_REQUEST_TOO_FREQUENCY_ERROR = 4002;

    private String mMessageContent;

    public KsyunRegisterPresenter(KsyunRegisterContract.MvpView mMvpView, UserApi mUserApi, Context context) {
        this.mMvpView = mMvpView;
        this.mUserApi = mUserApi;
        this.mContext = context;
    }

    @Override
    public void messageReceived() {

    }


    @Override
    public void sendVerifyCodeAction() {
        // The phone number is checked before the network. An invalid number is reported through
        // showRegisterActionFailed, while a missing connection is reported through showFieldError.
        if (checkPhoneNumBer()) {
            if (NetworkUtil.isNetworkConnected(mContext)) {
                UserApi.sendVerifyCodeAction(mMvpView.getPhoneNumberStr(), UserInfoManager.getBusinessId(), SEND_VERIFY_CODE, new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse baseResponse = BaseParser.parseJsonObject(response,null);
                        int errNo = baseResponse.getErrNo();
                        // Only errNo 200 disables the button and starts the countdown; 1230 shows
                        // an error, and any other errNo leaves the view unchanged.
                        if (errNo == REGISTER_SUCCESS){
                            mMvpView.disableVerifyBtn();
                            startMessageTimer();
                        }
                        if (errNo == REGISTER_HAS_ACCOUNT_ERROR){
                            mMvpView.showFieldError(mContext.getResources().getString(R.string.register_failed_already_registered));
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // A transport failure re-enables the button so the user can ask for a code
                        // again.
                        mMvpView.showVerifyCodeSendError();
                        mMvpView.enableVerifyBtn();
                    }
                });
            } else
                mMvpView.showFieldError(mContext.getResources().getString(R.string.net_request_failed));
        } else {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_phone_num_incorrect));
        }
    }

    private void startMessageTimer() {
        CountDownTimer timer = new CountDownTimer(MILLIS_LEFT, TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimer = false;
                // Integer division turns the remaining milliseconds into whole seconds, e.g. 59480
                // / 1000 shows 59.
                mMvpView.showTimerLeft(millisUntilFinished / SECOND_IN_MILLS);
            }

            @Override
            public void onFinish() {
                isTimer = true;
                mMvpView.enableVerifyBtn();
            }
        };
        timer.start();
    }

    @Override
    public void doRegisterAction() {
        // When checkRegisterField returns false it has already shown the matching error, so
        // nothing more is done on that path.
        if (checkRegisterField()) {
            // The click event is reported after validation passes and before the network check, so
            // attempts made offline are counted too.
            UmengUtils.reportCustomEvent(mContext, "entrance_register_click_event", "type", "register");

            if (NetworkUtil.isNetworkConnected(mContext)) {
                mMvpView.showLoading();

                // Integer.parseInt runs only after checkVerifyCode accepted a six-character code.
                // The device id from DeviceIdUtil is sent along with the phone and password.
                UserApi.doRegisterAction(mMvpView.getPhoneNumberStr(), Integer.parseInt(mMvpView.getVerifyStr()), mMvpView.getPasswordStr(), DeviceIdUtil.getUniquePsuedoID(), new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        mMvpView.hideLoading();
                        final BaseResponse<UserRegisterResponce> resp = BaseParser.parseJsonObject(response, UserRegisterResponce.class);
                        if (resp.isSuccess()) {
                            UmengUtils.reportCustomEvent(mContext, "entrance_register_result", "type", "success");

                            // The user key and info are saved only when a response object exists,
                            // but any successful response jumps to the info page.
                            if (resp.getRspObject() != null) {
                                UserInfoManager.setCookie(resp.getRspObject().getUserKey());
                                UserInfoManager.setUserInfo(resp.getRspObject());
                            }
                            mMvpView.jumpToRegisterInfoPage();
                        } else {
                            UmengUtils.reportCustomEvent(mContext, "entrance_register_result", "type", "failure");

                            String failMsg = resp.failMsg();
                            mMvpView.showFieldError(failMsg);
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        UmengUtils.reportCustomEvent(mContext, "entrance_register_result", "type", "failure");

                        mMvpView.hideLoading();
                        mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_request_failed));
                    }
                });
            } else
                mMvpView.showFieldError(mContext.getResources().getString(R.string.net_request_failed));
        }

    }

    /**
     * Checks run in the order phone, verification code, password. The first one that fails shows
     * its message, and the later ones are not evaluated.
     */
    private boolean checkRegisterField() {
        if (!checkPhoneNumBer()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_phone_num_incorrect));
        } else if (!checkVerifyCode()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_verify_code_incorrect));
        } else if (!checkPassword()) {
            mMvpView.showRegisterActionFailed(mContext.getResources().getString(R.string.register_password_error));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Accepts 6 to 16 characters inclusive: a 5-character password fails and a 16-character one
     * passes. Spaces count as typed.
     */
    private boolean checkPassword() {
        return !TextUtils.isEmpty(mMvpView.getPasswordStr()) && mMvpView.getPasswordStr().length() >= 6 && mMvpView.getPasswordStr().length() <= 16;
    }

    private boolean checkVerifyCode() {
        // Only the length is tested: "123456" passes and "12345" fails.
        return !TextUtils.isEmpty(mMvpView.getVerifyStr()) && mMvpView.getVerifyStr().length() == 6;
    }

    private boolean checkPhoneNumBer() {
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

    @Override
    public void addPhoneNumTextListener(EditText mPhoneNumEdit, EditText mPasswordEdit, EditText mVerifyEdit) {
        // One watcher instance is shared by all three fields because onTextChanged recomputes
        // every state from the view's getters rather than from the changed text.
        MyTextChange mTextWatcher = new MyTextChange();
        mPhoneNumEdit.addTextChangedListener(mTextWatcher);
        mPasswordEdit.addTextChangedListener(mTextWatcher);
        mVerifyEdit.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void jumpToServiceAgreement() {
        mMvpView.ServiceAgreement();
    }

    //注册的EditText设置监听事件，控制注册按钮的点击
    class MyTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean is_display;
            // The clear-icon visibility follows whether the trimmed phone text is non-empty, and
            // so does the code button when no countdown is running.
            if (mMvpView.getPhoneNumberStr().trim().length() > 0) {
                is_display = true;
            } else {
                is_display = false;
            }

            mMvpView.isClearPhoneNumIconVisiblity(is_display);
            if(isTimer){
                mMvpView.isEnableVerifyBtn(is_display);
            }
            // The register button is enabled only when the code has six characters, the trimmed
            // password is non-empty and the trimmed phone is exactly 11 characters. Full
            // validation still happens in checkRegisterField on click.
            if(checkVerifyCode()&&mMvpView.getPasswordStr().trim().length()>0&&mMvpView.getPhoneNumberStr().trim().length()==11){
                mMvpView.ChangeRegisterBtn(true);
            }else{
                mMvpView.ChangeRegisterBtn(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
