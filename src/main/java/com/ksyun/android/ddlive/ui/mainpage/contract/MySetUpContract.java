/*
 * Contract for the settings screen. Each Presenter click handler lines up with a View jump method,
 * for example myInfoClick with jumpToMyInfo. exitLoginBtnClick has no matching jump; the View
 * offers logoutSuccess and showError for that action.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface MySetUpContract {

    interface View {

        void jumpToMyInfo();

        void jumpToMessageSett();

        void jumpToFeedBack();

        void jumpToMyManager();

        void jumpToMyShops();

        void jumpToBlackList();

        void jumpToAbout();

        void isEnabledButton(boolean isEnable);

        void logoutSuccess();

        void showError(String errorMsg);
    }

    interface Presenter {

        void myInfoClick();

        void myManagerClick();

        void messageAlertClick();

        void feedBackClick();

        void myshopsClick();

        void blackListClick();

        void aboutClick();

        void exitLoginBtnClick();
    }
}
