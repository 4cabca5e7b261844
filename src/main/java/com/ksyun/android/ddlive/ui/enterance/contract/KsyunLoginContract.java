/*
 * Declares the MVP pair for the phone-and-password login screen. KsyunLoginView exposes the input
 * getters, the navigation targets and the setters for button state. KsyunLoginPresenter holds the
 * click and text-watch actions that a view forwards to it.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

/*
    登陆页面MVP 契约类
 */
public interface KsyunLoginContract {

    interface KsyunLoginView {
        /*获取手机号码*/
        String getPhoneNum();

        /*获取密码*/
        String getPassword();

        /*清空手机号码*/
        void clearPhoneNum();

        /*设置密码的显示和隐藏*/
        void setPasswordVisiblity();

        /*去注册页面*/
        void jumpToRegisterInfo();

        /*登录成功之后，跳转到直播主页面*/
        void jumpToLiveMainActivity();

        /*显示loding*/
        void showLoading();

        /*隐藏loding*/
        void hideLoading();

        /*设置是否可以点击登陆*/
        void setEnabled(boolean isEnabled);

        /*设置按钮的选中状态*/
        void setSelected(boolean is_select);

        /**
         * Takes the finished error text, so the caller chooses the wording.
         */
        void showFieldError(String errMsg);

        /*跳转到注册页面*/
        void jumpToKsyunRegisterInfo();

        /*清空手机号码图标是否显示*/
        void isClearPhoneNumIconVisiblity(boolean is_display);

        /*忘记密码*/
        void jumpToForgetPassword(boolean isEnabled);

        void alertDialog();

    }

    interface KsyunLoginPresenter {
        /*设置密码是可见还是隐藏*/
        void setPasswordVisiblity();

        /*跳转到忘记密码的页面*/
        void clickForgetPassword();

        /*登陆点击事件*/
        void doKsyunLoginAction();

        void cleaPhroneNum();

        /**
         * Receives the phone and password fields; the view has no text-listener method of its own,
         * so watching the input goes through this call.
         */
        void setEditTextChangedListener(EditText mLoginPhone, EditText mLoginPassword);
    }

}
