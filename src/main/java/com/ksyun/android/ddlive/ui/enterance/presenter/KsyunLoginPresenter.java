/*
 * Reuses LoginNewPresenter's phone log-in for the older log-in screen. The constructor wraps the
 * KsyunLoginView in a ViewAdapter and gives that to the parent as its LoginNewContract.View, so
 * every call the parent makes on its view lands on the older view.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunLoginContract;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginNewContract;

/**
 * The older phone log-in screen's presenter: the log-in of LoginNewPresenter, reporting to a
 * KsyunLoginView.
 */
public class KsyunLoginPresenter extends LoginNewPresenter implements KsyunLoginContract.KsyunLoginPresenter {

    public KsyunLoginPresenter(UserApi userApi, KsyunLoginContract.KsyunLoginView view, Context context) {
        // The adapter is built as the argument of super, so the parent has its view from its own
        // constructor on.
        super(new ViewAdapter(view), context);
    }

    /**
     * Hands LoginNewPresenter's calls to the older view, under its names.
     */
    private static class ViewAdapter implements LoginNewContract.View {

        private final KsyunLoginContract.KsyunLoginView mView;

        ViewAdapter(KsyunLoginContract.KsyunLoginView view) {
            mView = view;
        }

        @Override
        public void jumpToLiveMain() {
            mView.jumpToLiveMainActivity();
        }

        @Override
        public void jumpToRegister() {
            // Both register jumps open the same register info screen of the older view.
            mView.jumpToKsyunRegisterInfo();
        }

        @Override
        public void jumpToRegisterInfo(UserInfoBundle userInfoBundle) {
            // The UserInfoBundle is dropped, because the older view's jump takes no argument.
            mView.jumpToKsyunRegisterInfo();
        }

        @Override
        public void showInfo(String message) {
            // Plain info messages are shown through the older view's field error display.
            mView.showFieldError(message);
        }

        @Override
        public String getPhoneNum() {
            return mView.getPhoneNum();
        }

        @Override
        public String getPassword() {
            return mView.getPassword();
        }

        @Override
        public void clearPhoneNum() {
            mView.clearPhoneNum();
        }

        @Override
        public void setPasswordVisiblity() {
            mView.setPasswordVisiblity();
        }

        @Override
        public void showLoading() {
            mView.showLoading();
        }

        @Override
        public void hideLoading() {
            mView.hideLoading();
        }

        @Override
        public void setEnabled(boolean isEnabled) {
            mView.setEnabled(isEnabled);
        }

        @Override
        public void setSelected(boolean isSelect) {
            mView.setSelected(isSelect);
        }

        @Override
        public void showFieldError(String errMsg) {
            mView.showFieldError(errMsg);
        }

        @Override
        public void isClearPhoneNumIconVisiblity(boolean isDisplay) {
            mView.isClearPhoneNumIconVisiblity(isDisplay);
        }

        @Override
        public void jumpToForgetPassword(boolean isEnabled) {
            mView.jumpToForgetPassword(isEnabled);
        }

        @Override
        public void alertDialog() {
            mView.alertDialog();
        }

        @Override
        public boolean isRememberLogin() {
            // Answers true on every call, without asking the older view.
            return true;
        }
    }
}
