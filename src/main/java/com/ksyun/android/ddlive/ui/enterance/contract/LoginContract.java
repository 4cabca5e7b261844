/*
 * Declares the entry screen with third-party sign-in, which leads to the live main screen, the
 * login screen or registration with a UserInfoBundle.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;

public interface LoginContract {

    interface View {

        void jumpToLiveMain();

        void jumpToLogin();

        void jumpToRegister(UserInfoBundle userInfoBundle);

        void showInfo(String message);
    }

    interface Presenter {
        void jumpToRegister();

        void jumpToLogin();

        /**
         * Takes a platform name to start authorization; the UserInfoBundle that authorization
         * yields is then passed to thirdPartLogin.
         */
        void startThirdPartLoginAuth(String paltformName);

        void thirdPartLogin(UserInfoBundle userInfoBundle);
    }
}
