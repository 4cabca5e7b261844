/*
 * Declares the MVP pair for the password-recovery screen. MvpView exposes the phone, code and
 * password inputs and the on-screen feedback, and Presenter receives the user's actions.
 * KsyunGetbackpswPresenter reads the view's getters on each text change and switches the send and
 * submit buttons through these calls.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

/**
 *  找回密码界面mvp 契约类
 */

public interface KsyunGetbackPswContract {
    interface MvpView {

        String getPhoneNumberStr();

        void clearPhoneNumberInput();

        String getVerifyStr();

        String getPasswordStr();

        void showLoading();

        void hideLoading();

        void showRegisterActionFailed(String msg);

        void showVerifyCodeSendError();

        void showFieldError(String errField);

        void jumpToLiveMainActivity();

        void setMessageVerifyCode(String messageContent);

        void showTimerLeft(long second);

        void isClearPhoneNumIconVisiblity(boolean isVisiblity);

        void changePasswordVisibility();

        void alertDialog();

        void ChangeRegisterBtn(boolean enabled);

        void enableVerifyBtn();

        void disableVerifyBtn();

        /**
         * KsyunGetbackpswPresenter calls this only while no countdown runs; during a countdown the
         * timer uses enableVerifyBtn and disableVerifyBtn instead.
         */
        void isEnableVerifyBtn(boolean enabled);
        void jumpToPermissionPage();
    }

    interface Presenter {

        void clearPhoneNum();

        void changePasswordVisibility();

        //点击获取验证码
        void sendVerifyCodeAction();

        void messageReceived();

        //点击找回密码按钮
        void doGetbackPswLoginAction();

        void userPermissionClick();

        /**
         * KsyunGetbackpswPresenter attaches one shared watcher to all three fields, so the order
         * of the arguments does not change its behavior.
         */
        void addPhoneNumTextListener(EditText mEditText, EditText mPasswordEdit, EditText mPhoneEdit);
    }

}
