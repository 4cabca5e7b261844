package com.ksyun.android.ddlive.sdk.enterance.contract;

/**
 * The embedded entrance: the host's token is checked, the user's profile synced, then the main
 * screen or the log-in opens.
 */
public interface EntranceContract {

    /**
     * The screens the entrance can lead to.
     */
    interface View {
        void jumpToLogin();

        void jumpToLiveMain();

        void jumpToKsyunRegisterInfo();
    }

    interface Presenter {
        /**
         * Checks the host's token before anything else runs.
         */
        void judgeCookie();

        void getOpenIdByToken();

        void getUserAttr(int openId);

        void uploadClientUserInfo();
    }
}
