/*
 * Declares a login screen that joins phone-and-password login with third-party sign-in. The view
 * carries the input getters and button setters of KsyunLoginContract, the navigation of
 * LoginContract, and a remember-login flag.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;

public interface LoginNewContract {

    interface View {

        void jumpToLiveMain();

        void jumpToRegister();

        /**
         * Takes the bundle from third-party sign-in so the registration-info page can start with
         * its data.
         */
        void jumpToRegisterInfo(UserInfoBundle userInfoBundle);

        void showInfo(String message);

        /*获取手机号码*/
        String getPhoneNum();

        /*获取密码*/
        String getPassword();

        /*清空手机号码*/
        void clearPhoneNum();

        /*设置密码的显示和隐藏*/
        void setPasswordVisiblity();

        /*显示loding*/
        void showLoading();

        /*隐藏loding*/
        void hideLoading();

        /*设置是否可以点击登陆*/
        void setEnabled(boolean isEnabled);

        /*设置按钮的选中状态*/
        void setSelected(boolean is_select);

        void showFieldError(String errMsg);

        /*清空手机号码图标是否显示*/
        void isClearPhoneNumIconVisiblity(boolean is_display);

        /*忘记密码*/
        void jumpToForgetPassword(boolean isEnabled);

        void alertDialog();

        /**
         * A presenter can read the remember-login choice here; no setter is declared.
         */
        boolean isRememberLogin();

    }

    interface Presenter {

        void jumpToRegister();

        void startThirdPartLoginAuth(String paltformName);

        /*设置密码是可见还是隐藏*/
        void setPasswordVisiblity();

        /*跳转到忘记密码的页面*/
        void clickForgetPassword();

        /*登陆点击事件*/
        void doKsyunLoginAction();

        void cleaPhroneNum();

        void setEditTextChangedListener(EditText mLoginPhone, EditText mLoginPassword);
    }
}
