/*
 * Declares the MVP pair for the registration screen. It matches KsyunGetbackPswContract almost
 * member for member, with three differences: this view ends at jumpToRegisterInfoPage instead of
 * the live main screen, it offers ServiceAgreement in place of alertDialog, and the presenter has
 * jumpToServiceAgreement and doRegisterAction.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

/**
 *  注册界面mvp 契约类
 */

public interface KsyunRegisterContract {
    interface MvpView {

        void showLoading();

        void hideLoading();

        /*设置注册失败的监听*/
        void showRegisterActionFailed(String msg);

        /*展示验证码发送失败的监听*/
        void showVerifyCodeSendError();

        /*展示错误信息*/
        void showFieldError(String errField);

        /*跳转注册信息页面*/
        void jumpToRegisterInfoPage();

        /*设置message 验证码的text*/
        void setMessageVerifyCode(String messageContent);

        /*显示倒计时剩余秒数*/
        void showTimerLeft(long second);

        /*判断手机号码是否可以清除的监听*/
        void isClearPhoneNumIconVisiblity(boolean isVisiblity);

        /*是否改变密码的的可视状态*/
        void changePasswordVisibility();

        /*是否显示隐私*/
        void ServiceAgreement();

        /*注册按钮是否可以点击*/
        void ChangeRegisterBtn(boolean enabled);
        /*清除手机号*/
        void clearPhoneNumberInput();

        /*获取手机号码和密码以及获取message 验证码*/
        String getPhoneNumberStr();
        /**
         * The getters return raw field text, and the presenter does all the length and format
         * checks on it.
         */
        String getVerifyStr();
        String getPasswordStr();

        /*发送按钮是否可以点击*/
        void isEnableVerifyBtn(boolean enabled);

        /*发送按钮能够点击*/
        void enableVerifyBtn();

        /*发送按钮不可以点击*/
        void disableVerifyBtn();
        void jumpToPermissionPage();
    }

    /**
     * Every method returns void, so results reach the screen only through MvpView calls.
     */
    interface Presenter {
        /*跳转到协议的页面*/
        void jumpToServiceAgreement();

        /*清楚手机号*/
        void clearPhoneNum();

        /*设置密码的可视状态*/
        void changePasswordVisibility();

        //点击获取验证码
        void sendVerifyCodeAction();

        void messageReceived();

        //点击注册按钮
        void doRegisterAction();

        /*用户协议点击事件*/
        void userPermissionClick();

        /*注册页面的监听*/
        void addPhoneNumTextListener(EditText mEditText, EditText mPasswordEdit, EditText mPhoneEdit);
    }
}
